/*
 * Supplies bitmaps to the label library by loading the URL with Glide and blocking the calling
 * thread until the load ends.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.valsaro.android.labels.api.BitmapProvider;

import java.util.concurrent.ExecutionException;

/**
 * 标签库的 BitmapProvider 实现，通过 Glide 加载图片
 */
public final class LabelBitmapProvider implements BitmapProvider {

    @Override
    public Bitmap getBitmap(Context context, String url, int width, int height) {
        Drawable img;
        try {
            // Requests half the given width and height, halved with integer division (101 becomes
            // 50) before dpToPx. A drawable that is not a BitmapDrawable, an interruption or a
            // failed load gives null.
            img = (Drawable) Glide.with(context)
                    .load(url)
                    .submit(AppUtils3.dpToPx(width / 2), AppUtils3.dpToPx(height / 2))
                    .get();

            if (img instanceof BitmapDrawable) {
                return ((BitmapDrawable)img).getBitmap();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
