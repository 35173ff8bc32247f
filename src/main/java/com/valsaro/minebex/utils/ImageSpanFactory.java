/*
 * Supplies bitmap spans to the colortextview library. Each span reads its source either as a
 * numeric resource id, decoded directly from the app's resources, or as an image address loaded
 * through ImageLoader. The result goes back to the span with setBitmap. Every span the factory
 * creates shares the factory's Context.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import library.colortextview.view.ImageSpanSupport.BitmapSpan;
import library.colortextview.view.ImageSpanSupport.SpanFactory;

public class ImageSpanFactory implements SpanFactory {

    private Context context;

    public ImageSpanFactory(Context context) {
        this.context = context;
    }

    @Override
    public BitmapSpan createSpan() {
        return new ImageSpanLoader();
    }

    /**
     * Non-static inner class, so each loader reaches the enclosing factory's context.
     */
    public class ImageSpanLoader extends BitmapSpan {

        @Override
        public void load(Object target, int mWidth, int mHeight) {
            // Accepts digits with an optional leading minus, e.g. "123" or "-5". Anything else,
            // such as "12px" or a URL, goes to the image loader.
            if (source.matches("\\-{0,1}\\d+")) {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), Integer.parseInt(source));
                setBitmap(bitmap);
                return;
            } else {
                // The request is sized to the span's width and height. The bitmap may arrive later
                // through display rather than before load returns.
                ImageLoader.with(context)
                        .load(source)
                        .resize(mWidth, mHeight)
                        .into(new ImageViewCallback() {
                            @Override
                            public void displayUrl(View view, String key, String url) {
                            }

                            @Override
                            public void display(View view, String key, Object model) {
                                // Models that are not Bitmaps are ignored, leaving the span
                                // without a bitmap.
                                if (model != null && model instanceof Bitmap) {
                                    Bitmap bitmap = (Bitmap) model;
                                    setBitmap(bitmap);
                                }
                            }

                            @Override
                            public void clear(View view) {
                            }
                        }).start();
            }
        }
    }
}
