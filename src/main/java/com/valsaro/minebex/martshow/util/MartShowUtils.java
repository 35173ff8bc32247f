/*
 * Display helpers for martshow screens. They give the screen width and half-width columns in
 * pixels, fragment tags from AppUtils3, and a price SpannableString whose first character and
 * decimal part are set to a given dp size.
 */
package com.valsaro.minebex.martshow.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;

public class MartShowUtils extends DisplayUtils{


    public static int getScreenWidth(Context context) {
        // A null context yields 0, so sizes derived from it collapse to 0.
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width of one column of the two-column lists.
     */
    public static int getColumnWidth(Context context) {
        // Integer division drops the remainder, for example 1081 px gives 540.
        return getScreenWidth(context) / 2;
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment at id in the pager viewId.
     */
    public static String makeFragmentName(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }

    /**
     * Returns the same tag as makeFragmentName.
     */
    public static String makeFragmentTag(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }


    /**
     * Returns null for a null or empty price. For "¥12.50", the "¥" and the "50" after the dot get
     * the textSize span, while "12." keeps the TextView's own size.
     */
    public static SpannableString formatPrice(String price, float textSize){
        if(TextUtils.isEmpty(price)){
            return null;
        }
        SpannableString discountSp = new SpannableString(price);
        discountSp.setSpan(new AbsoluteSizeSpan(dip2px(MineBexApplication.getInstance(), textSize)),
                0,
                1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only the first dot counts, and a price with no dot gets only the first-character span.
        if (price.contains(".")) {
            int index = price.indexOf(".");
            int last = price.length();
            int dp = dip2px(MineBexApplication.getInstance(), textSize);
            discountSp.setSpan(new AbsoluteSizeSpan(dp),
                    index + 1,
                    last,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return discountSp;
    }
}
