package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 4 of ImageUtils.createFilter: sepia, drawn on the GPU as a colour matrix. Each group
 * of four is one output channel (r, g, b, a) weighing the input r, g, b, a; photos have alpha 1,
 * so the fourth weight acts as an offset.
 */
public final class ContextFilter4 extends GPUImageColorMatrixFilter {
    public ContextFilter4(Context context) {
        super(1.0f, new float[]{
                0.393f, 0.769f, 0.189f, 0f,
                0.349f, 0.686f, 0.168f, 0f,
                0.272f, 0.534f, 0.131f, 0f,
                0f, 0f, 0f, 1f});
    }
}
