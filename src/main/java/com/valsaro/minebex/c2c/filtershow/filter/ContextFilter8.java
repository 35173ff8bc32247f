package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 8 of ImageUtils.createFilter: a faded look (contrast 0.8, blacks lifted by 0.1),
 * drawn on the GPU as a colour matrix. Each group of four is one output channel (r, g, b, a)
 * weighing the input r, g, b, a; photos have alpha 1, so the fourth weight acts as an offset.
 */
public final class ContextFilter8 extends GPUImageColorMatrixFilter {
    public ContextFilter8(Context context) {
        super(1.0f, new float[]{
                0.8f, 0f, 0f, 0.1f,
                0f, 0.8f, 0f, 0.1f,
                0f, 0f, 0.8f, 0.1f,
                0f, 0f, 0f, 1f});
    }
}
