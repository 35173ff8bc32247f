/*
 * Turns one shop entry's routing values into a click handler, so tapping the view passes them to
 * ShopNavigator.jumpToTargetWithOptions, which picks the screen to open.
 */
package com.valsaro.minebex.shop.click;

import android.app.Activity;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.shop.route.ShopNavigator;

public class ShopItemClickListener implements View.OnClickListener {

    private Activity activity;
    private int position = 0;
    private int type;
    private int subType;
    private String data;
    private String extra;
    private boolean collected;

    /**
     * Values are stored as given, without checks. A null or non-numeric extra only matters later,
     * when the navigator handles type 2.
     */
    public ShopItemClickListener(Activity activity, int type, int subType, String data, String extra ) {
        this.activity = activity;
        this.type = type;
        this.subType = subType;
        this.data = data;
        this.extra = extra;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        ShopNavigator.jumpToTargetWithOptions(activity, type, subType, data, extra, collected, position);
    }
}
