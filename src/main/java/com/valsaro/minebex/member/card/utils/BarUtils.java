/*
 * Returns bar heights in pixels. getStatusBarHeight reads the system status bar dimension by
 * reflection and returns 38 if any step fails. getActionBarHeight tries three sources in turn: the
 * support action bar's measured height for a BaseActivity, then the theme's actionBarSize
 * attribute, then the listLayout attribute from the imported R. If none of these applies, it uses
 * 44 dp.
 */
package com.valsaro.minebex.member.card.utils;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.support.design.R;
import androidx.appcompat.app.ActionBar;
import android.util.TypedValue;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.CommonUtils;

import java.lang.reflect.Field;

public class BarUtils {

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(final Context context) {
        int statusBarHeight = 38;
        try {
            // Any failure, such as a missing class, a missing field or an unknown resource id,
            // falls into the catch block and leaves the fallback of 38.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is read as a string, parsed back to an int, and
            // then resolved to pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getActionBarHeight(final Activity context) {
        if(context == null) {
            return 0;
        }
        int defaultHeight = DisplayUtils.dip2px(context, 44);
        int actionBarHeight = 0;
        if(context instanceof BaseActivity) {
            final ActionBar actionBar = ((BaseActivity) context).getSupportActionBar();
            // getHeight returns 0 before the bar has been laid out, and that case falls through to
            // the theme lookup below.
            actionBarHeight = actionBar != null ? actionBar.getHeight() : 0;
        }
        if(actionBarHeight == 0) {
            try {
                TypedValue tv = new TypedValue();
                if (context.getTheme().resolveAttribute(
                        android.R.attr.actionBarSize, tv, true)) {
                    // A resolved attribute returns at once, skipping the 44 dp default.
                    return TypedValue.complexToDimensionPixelSize(tv.data,
                            context.getResources().getDisplayMetrics());
                }
                if (context.getTheme().resolveAttribute(R.attr.listLayout, tv, true)) {
                    return TypedValue.complexToDimensionPixelSize(tv.data,
                            context.getResources().getDisplayMetrics());
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
            // This line is reached only when neither attribute resolves or a lookup throws.
            actionBarHeight = defaultHeight;
        }
        return actionBarHeight;
    }
}
