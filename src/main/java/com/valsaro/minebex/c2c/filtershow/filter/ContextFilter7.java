package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Filter type 7 of ImageUtils.createFilter: vivid colours (saturation 1.4 around luma
 * .2126/.7152/.0722), drawn on the GPU as a colour matrix. Each group of four is one output
 * channel (r, g, b, a) weighing the input r, g, b, a; photos have alpha 1, so the fourth weight
 * acts as an offset.
 */
public final class ContextFilter7 extends GPUImageColorMatrixFilter {
    public ContextFilter7(Context context) {
        super(1.0f, new float[]{
                1.31496f, -0.28608f, -0.02888f, 0f,
                -0.08504f, 1.11392f, -0.02888f, 0f,
                -0.08504f, -0.28608f, 1.37112f, 0f,
                0f, 0f, 0f, 1f});
    }
}
