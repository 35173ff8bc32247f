package com.valsaro.minebex.family.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;

/**
 * 亲子游标题栏图标：按给定高度显示，宽度按图标的宽高比算出。
 */
public class FamilyImageLoader {

    /**
     * Sizes the view to heightPx tall and heightPx * width / height wide, then loads the icon.
     * An icon without an image or with no size is not loaded.
     */
    public static void loadIcon(Context context, IconPromotion icon, ImageView imageView, int heightPx) {
        if (icon == null || TextUtils.isEmpty(icon.mIcon) || icon.mIconWidth <= 0 || icon.mIconHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.height = heightPx;
            params.width = heightPx * icon.mIconWidth / icon.mIconHeight;
            imageView.setLayoutParams(params);
        }
        ImageLoader.with(context).load(icon.mIcon).into(imageView);
    }

    public static void displayImage(Context context, IconPromotion icon, ImageView imageView, int heightPx) {
        loadIcon(context, icon, imageView, heightPx);
    }
}
