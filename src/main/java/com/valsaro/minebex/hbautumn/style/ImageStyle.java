/*
 * Placeholder for image styling; apply leaves the ImageView unchanged.
 */
package com.valsaro.minebex.hbautumn.style;

import android.widget.ImageView;

import com.google.gson.JsonObject;

public class ImageStyle {
    public static void apply(ImageView view, JsonObject attributes) {
        // 暂不处理图片样式
    }
}
