package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import library.colortextview.view.a_2.a_3;
import library.colortextview.view.a_2.b_2;

public class ImageSpanFactory implements b_2 {

    private Context context;

    public ImageSpanFactory(Context context) {
        this.context = context;
    }

    @Override
    public a_3 a() {
        // Returns a new loader on every call. No instance is shared.
        return new ImageSpanLoader();
    }

    public class ImageSpanLoader extends a_3 {

        @Override
        public void a(Object target, int mWidth, int mHeight) {
            // An optionally signed integer string such as "-12" or "3" is parsed as a resource id
            // and decoded synchronously. Anything else goes to the image loader.
            if (b.matches("\\-{0,1}\\d+")) {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), Integer.parseInt(b));
                a(bitmap);
                return;
            } else {
                // The loader result arrives later in display(). It is resized to mWidth by
                // mHeight, and only a Bitmap model is passed on.
                ImageLoader.with(context)
                        .load(b)
                        .resize(mWidth, mHeight)
                        .listener(new ImageViewCallback() {
                            @Override
                            public void displayUrl(View view, String key, String url) {
                            }

                            @Override
                            public void display(View view, String key, Object model) {
                                // instanceof is already false for null. Non-Bitmap models are
                                // dropped.
                                if (model != null && model instanceof Bitmap) {
                                    Bitmap bitmap = (Bitmap) model;
                                    a(bitmap);
                                }
                            }

                            @Override
                            public void clear(View view) {
                            }
                        }).fetch();
            }
        }
    }
}
