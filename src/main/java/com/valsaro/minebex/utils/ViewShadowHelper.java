/*
 * Gives a view a preset shadow through ShadowViewHelper, using a fixed colour, a 0.5dp downward
 * offset and a 2dp blur. The given radius is converted from dp to pixels and passed for both
 * radius arguments.
 */
package com.valsaro.minebex.utils;

import android.view.View;

import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

/**
 * 基于ShadowViewHelper封装的控件投影帮助类。
 */
public final class ViewShadowHelper {

    /**
     * 给View设置默认投影。
     */
    public static void applyShadow(View view, float radius) {
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x1C000000) //阴影颜色
                .setShadowDy(AppUtils.dpToPx(0.5f)) //y轴偏移量
                .setShadowRadius(AppUtils.dpToPx(2f)); //阴影模糊范围
        ShadowViewHelper.bindShadowHelper(shadowProperty, view, AppUtils.dpToPx(radius), AppUtils.dpToPx(radius));
    }
}
