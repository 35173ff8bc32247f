package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 10 of ImageUtils.createFilter: a vintage look (saturation 0.6, warmed, blacks lifted
 * by 0.05), drawn on the GPU as a colour matrix. Each group of four is one output channel (r, g,
 * b, a) weighing the input r, g, b, a; photos have alpha 1, so the fourth weight acts as an
 * offset.
 */
public final class ContextFilter10 extends GPUImageColorMatrixFilter {
    public ContextFilter10(Context context) {
        super(1.0f, new float[]{
                0.7193f, 0.3004f, 0.0303f, 0.05f,
                0.08504f, 0.88608f, 0.02888f, 0.05f,
                0.07654f, 0.25747f, 0.56599f, 0.05f,
                0f, 0f, 0f, 1f});
    }
}
