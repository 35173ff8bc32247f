/*
 * View-binding shortcuts that show a TextView or ImageView only when it has content and hide it
 * with GONE when it does not.
 */
package com.valsaro.minebex.bizview.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 辅助类，简化代码
 */
public final class ViewBindUtils {

    /**
     * 如果content为空，隐藏TextView，否则显示，并设置文本
     */
    public static void setTextOrHide(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    public static void loadImageOrHide(ImageView iv, String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            // The view is made visible before the load starts, so it shows its current drawable
            // until the image arrives.
            ImageLoader.with(context).load(url).into(iv);
        }
    }

}
