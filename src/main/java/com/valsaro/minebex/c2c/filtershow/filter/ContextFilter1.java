package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 1 of ImageUtils.createFilter: a warm tone (red raised, blue lowered), drawn on the
 * GPU as a colour matrix. Each group of four is one output channel (r, g, b, a) weighing the input
 * r, g, b, a; photos have alpha 1, so the fourth weight acts as an offset.
 */
public final class ContextFilter1 extends GPUImageColorMatrixFilter {
    public ContextFilter1(Context context) {
        super(1.0f, new float[]{
                1.10f, 0f, 0f, 0.02f,
                0f, 1.0f, 0f, 0.01f,
                0f, 0f, 0.85f, 0f,
                0f, 0f, 0f, 1f});
    }
}
