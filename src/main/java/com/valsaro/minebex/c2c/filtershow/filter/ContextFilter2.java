package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 2 of ImageUtils.createFilter: a cool tone (red lowered, blue raised), drawn on the
 * GPU as a colour matrix. Each group of four is one output channel (r, g, b, a) weighing the input
 * r, g, b, a; photos have alpha 1, so the fourth weight acts as an offset.
 */
public final class ContextFilter2 extends GPUImageColorMatrixFilter {
    public ContextFilter2(Context context) {
        super(1.0f, new float[]{
                0.90f, 0f, 0f, 0f,
                0f, 1.0f, 0f, 0.01f,
                0f, 0f, 1.10f, 0.03f,
                0f, 0f, 0f, 1f});
    }
}
