/*
 * Collects the two bitmaps a bottom tab needs from image-load callbacks and, once both the normal
 * and the selected picture have arrived, sets a StateListDrawable as the tab layout's background
 * so that the selected state shows the selected picture. The bitmaps are kept between calls, so
 * one instance must receive both loads. The start and failure callbacks do nothing.
 */
package com.valsaro.minebex.tuan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoadListener;

/**
 * 底部 tab 的图标：普通图和选中图都加载完成后，以选中状态切换的背景设置到 tab 上
 */
public class BottomTabIconListener implements ImageLoadListener {

    private final LinearLayout tabLayout;
    private final String img;
    private final String selectedImg;
    private final Context context;

    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;

    public BottomTabIconListener(LinearLayout tabLayout, String img, String selectedImg, Context context) {
        this.tabLayout = tabLayout;
        this.img = img;
        this.selectedImg = selectedImg;
        this.context = context;
    }

    @Override
    public void onLoadStarted(View view) {
    }

    @Override
    public void onLoadSuccessed(View view, String url, Object result) {
        // Results that are not bitmaps, including null, are ignored.
        if (!(result instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = (Bitmap) result;
        // Urls are matched by prefix, so a loaded url may carry a suffix after the requested
        // address. The selected slot is checked first and filled only once, so when img and
        // selectedImg are the same address, the first load fills the selected picture and the
        // second fills the normal one.
        if (isUrlOf(url, selectedImg) && selectedBitmap == null) {
            selectedBitmap = bitmap;
        } else if (isUrlOf(url, img)) {
            normalBitmap = bitmap;
        }
        if (normalBitmap != null && selectedBitmap != null) {
            StateListDrawable drawable = new StateListDrawable();
            // The selected state must come before the empty state set, because a StateListDrawable
            // uses the first matching entry and an empty set matches every state.
            drawable.addState(new int[]{android.R.attr.state_selected},
                    new BitmapDrawable(context.getResources(), selectedBitmap));
            drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), normalBitmap));
            tabLayout.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onLoadFailed(View view, String url, String reason) {
    }

    /**
     * True only when both strings are non-empty and url begins with image.
     */
    private static boolean isUrlOf(String url, String image) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(image) && url.startsWith(image);
    }
}
