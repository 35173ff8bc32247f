package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 9 of ImageUtils.createFilter: strong contrast (1.25 around mid grey), drawn on the
 * GPU as a colour matrix. Each group of four is one output channel (r, g, b, a) weighing the input
 * r, g, b, a; photos have alpha 1, so the fourth weight acts as an offset.
 */
public final class ContextFilter9 extends GPUImageColorMatrixFilter {
    public ContextFilter9(Context context) {
        super(1.0f, new float[]{
                1.25f, 0f, 0f, -0.125f,
                0f, 1.25f, 0f, -0.125f,
                0f, 0f, 1.25f, -0.125f,
                0f, 0f, 0f, 1f});
    }
}
