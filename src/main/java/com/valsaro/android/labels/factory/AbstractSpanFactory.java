/*
 * Chooses a span builder from a label's type string. Callers get a factory from newFactory, then
 * call createSpan for each label, which turns the Label and its optional LabelSize into a
 * BorderSpan subclass.
 */
package com.valsaro.android.labels.factory;

import android.content.Context;

import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.BorderSpan;

/**
 * 按标签类型构建 span 的工厂: "image" 用 {@link ScaledImageSpanFactory}, 其余用 {@link TextSpanFactory} (只对 "text" 构建).
 */
public abstract class AbstractSpanFactory<T extends BorderSpan> {

    /**
     * Any type other than exactly "image", null included, gets a TextSpanFactory, and only the
     * image factory receives the BitmapProvider.
     */
    public static AbstractSpanFactory<?> newFactory(BitmapProvider bitmapProvider, String type) {
        if ("image".equals(type)) {
            return new ScaledImageSpanFactory(bitmapProvider);
        }
        return new TextSpanFactory();
    }

    public abstract T createSpan(Context context, Label label, LabelSize labelSize);
}
