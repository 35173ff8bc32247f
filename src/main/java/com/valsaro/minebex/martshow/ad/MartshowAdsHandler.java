/*
 * Starts the brand page from MartShowRouter.getBrandIntent. It fills "event_id" and "iid" from one
 * of two ad encodings, adds "h5_source" and starts the page push-left. If a number fails to parse,
 * the error is reported to Umeng analytics and nothing is opened.
 */
package com.valsaro.minebex.martshow.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class MartshowAdsHandler extends JumpHandler {
    public static String adType = "martshow";

    public MartshowAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = MartShowRouter.getBrandIntent();
        try {
            // desc takes priority; mid and iid are read only when desc is null or empty.
            if (!TextUtils.isEmpty(ads.desc)) {
                if (ads.desc.contains("#")) {
                    // Form "event#iid": for example, "123#45" gives event_id 123 and iid 45. A
                    // non-number part throws NumberFormatException, which is caught below.
                    String[] split = ads.desc.split("#");
                    intent.putExtra("event_id", Integer.parseInt(split[0]));
                    intent.putExtra("iid", Integer.parseInt(split[1]));
                } else {
                    // Without a '#', desc becomes event_id only if it is all digits; otherwise
                    // event_id is left out and the page still opens. A digit string too large for
                    // int still throws in parseInt.
                    if(TextUtils.isDigitsOnly(ads.desc)){
                        intent.putExtra("event_id", Integer.parseInt(ads.desc));
                    }
                    if (!TextUtils.isEmpty(ads.data)) {
                        // data becomes iid only when it fully matches one or more ASCII digits,
                        // for example "45"; anything else leaves iid unset.
                        Pattern pattern = Pattern.compile("[0-9]+");
                        boolean isDigit_data = pattern.matcher(ads.data).matches();
                        if(isDigit_data){
                            intent.putExtra("iid", Integer.parseInt(ads.data));
                        }
                    }
                }
            } else if(ads.mid > 0) {
                intent.putExtra("event_id", ads.mid);
                if(ads.iid > 0){
                    intent.putExtra("iid",ads.iid);
                }
            }
            intent.putExtra("h5_source", ads.source);
            MartShowRouter.startActivityPushLeft((Activity) context, intent);
        } catch (NumberFormatException e) {
            MobclickAgent.reportError(context, "HomeActivity.onAdsClick:can not parse into integer:" + ads.desc);
        }
    }
}
