package com.valsaro.android.labels.api;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 标签库取图片的接口: 按 url 和宽高同步返回 Bitmap, 取不到时返回 null.
 */
public interface BitmapProvider {

    Bitmap getBitmap(Context context, String url, int width, int height);
}
