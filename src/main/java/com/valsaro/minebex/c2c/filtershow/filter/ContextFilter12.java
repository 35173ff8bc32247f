package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 12 of ImageUtils.createFilter: a blue-tinted black and white, drawn on the GPU as a
 * colour matrix. Each group of four is one output channel (r, g, b, a) weighing the input r, g, b,
 * a; photos have alpha 1, so the fourth weight acts as an offset.
 */
public final class ContextFilter12 extends GPUImageColorMatrixFilter {
    public ContextFilter12(Context context) {
        super(1.0f, new float[]{
                0.2691f, 0.5283f, 0.1026f, 0f,
                0.299f, 0.587f, 0.114f, 0.02f,
                0.299f, 0.587f, 0.114f, 0.08f,
                0f, 0f, 0f, 1f});
    }
}
