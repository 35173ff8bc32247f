/*
 * Static lookups that let a page theme restyle the limit list: each getter reads one theme
 * attribute and falls back to a fixed default. Colors go through getAttrColor, which accepts an
 * inline color or a color resource reference. Backgrounds return a drawable resource id through
 * ResourceUtils.getAttrResId.
 */
package com.valsaro.minebex.tuan.support;

import android.content.Context;
import android.util.TypedValue;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.pintuan.utils.ResourceUtils;

/**
 * 限时购列表随页面主题变化的颜色和背景：从 context 的主题属性中读取，主题未设置时使用默认值。
 */
public final class TuanThemeHelper {

    private TuanThemeHelper() {
    }

    /**
     * 已售数量的文字颜色，主题未设置时为 defaultColor
     */
    public static int getSaleNumColor(Context context, int defaultColor) {
        return getAttrColor(context, R.attr.limit_sale_num_color, defaultColor);
    }

    /**
     * "立即抢"按钮背景
     */
    public static int getBuyBtnBg(Context context) {
        // Returns a resource id, not a Drawable; the red shape is the fallback.
        return ResourceUtils.getAttrResId(context, R.attr.limit_buy_btn_bg, R.drawable.tuan_shape_limit_red);
    }

    /**
     * 往期热卖已抢光按钮背景
     */
    public static int getHotBackLastSaleOutImg(Context context) {
        return ResourceUtils.getAttrResId(context, R.attr.limit_sale_out_btn_bg, R.drawable.tuanlimit_cell_sold_out_btn_bg);
    }

    /**
     * 拼团左侧"N人团"标签的文字颜色
     */
    public static int getPintuanLeftTextColor(Context context) {
        // The fallback is the white color resource, read again on every call.
        return getAttrColor(context, R.attr.limit_pintuan_left_text_color,
                context.getResources().getColor(R.color.white));
    }

    public static int getPintuanLeftRedBg(Context context) {
        return ResourceUtils.getAttrResId(context, R.attr.limit_pintuan_left_bg, R.drawable.shape_tuan_pintuan_left_red);
    }

    public static int getPintuanRightRedBg(Context context) {
        return ResourceUtils.getAttrResId(context, R.attr.limit_pintuan_right_bg, R.drawable.shape_tuan_pintuan_right_red);
    }

    /**
     * Returns an ARGB int for the attribute, or defaultColor when none can be produced.
     */
    private static int getAttrColor(Context context, int attrId, int defaultColor) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed; false means the theme lacks the
        // attribute.
        if (!context.getTheme().resolveAttribute(attrId, value, true)) {
            return defaultColor;
        }
        // An inline literal such as #FF0000 carries its ARGB value in data.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // A color resource reference, such as @color/…, is read through Resources.getColor.
        if (value.resourceId != 0) {
            return context.getResources().getColor(value.resourceId);
        }
        // Any other value type, such as a dimension, falls back to the default.
        return defaultColor;
    }
}
