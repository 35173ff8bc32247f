package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 5 of ImageUtils.createFilter: black and white (luma .299/.587/.114), drawn on the
 * GPU as a colour matrix. Each group of four is one output channel (r, g, b, a) weighing the input
 * r, g, b, a; photos have alpha 1, so the fourth weight acts as an offset.
 */
public final class ContextFilter5 extends GPUImageColorMatrixFilter {
    public ContextFilter5(Context context) {
        super(1.0f, new float[]{
                0.299f, 0.587f, 0.114f, 0f,
                0.299f, 0.587f, 0.114f, 0f,
                0.299f, 0.587f, 0.114f, 0f,
                0f, 0f, 0f, 1f});
    }
}
