/*
 * Ad jump handler that opens a category screen through C2CNavigator with the ad's data, title and
 * position, and does nothing when data is null.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class DarenCategoryAdAction extends JumpHandler {

    public static String actionName = "c2c_daren_category";

    @Override
    public void open(Ads ads, Context context) {
        if(ads.data != null){
            // The context is cast, so it must be an Activity.
            C2CNavigator.openCategory((Activity)context, ads.data, ads.title, ads.position);
        }
    }
}
