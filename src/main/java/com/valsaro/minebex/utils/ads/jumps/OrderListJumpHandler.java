/*
 * Picks a tab of the account page from the ad: it derives a status number, then maps it to tabs 0
 * to 3, and does this only when IntentHelper.needJumpToLogin returns false.
 */
package com.valsaro.minebex.utils.ads.jumps;

import com.valsaro.minebex.utils.UserNavigator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class OrderListJumpHandler extends JumpHandler{

    public static String orderListType = "order_list";
    public static String backShellType = "back_shell";

    public OrderListJumpHandler() {
        // loads the Nuwa Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ad, Context context) {
        if (!IntentHelper.needJumpToLogin((Activity) context)) {
            // 5 is the fallback and stays when ad.mType is null or not numeric, so for example
            // "abc" gives 5 and therefore tab 0.
            int statusNum = 5;
            if(TextUtils.equals(ad.target, orderListType)){
                try {
                    statusNum = Integer.valueOf(ad.mType);
                } catch (NumberFormatException e) {
                }
            }else{
                // Any target other than orderListType, including backShellType or null, forces
                // status 4 and therefore tab 3.
                statusNum = 4;
            }
            if (statusNum == 5)
                UserNavigator.openAccountPage((Activity) context, 0);
            else if (statusNum == 0)
                UserNavigator.openAccountPage((Activity) context, 1);
            else if (statusNum > 0 && statusNum < 5) {
                // Status 1 and 2 share tab 2; status 3 hits default and opens nothing, and values
                // below 0 or above 5 never reach this switch.
                switch (statusNum) {
                    case 1:
                    case 2:
                        UserNavigator.openAccountPage((Activity) context, 2);
                        break;
                    case 4:
                        UserNavigator.openAccountPage((Activity) context, 3);
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
