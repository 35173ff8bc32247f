/*
 * Supplies image spans for coloured text whose source is either a numeric resource id or a remote
 * image address. createSpan returns a RemoteImageSpan. Its load method checks the source against a
 * pattern and either decodes a resource at once or requests the image through ImageLoader. It sets
 * the bitmap when the request returns one.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;

import library.colortextview.view.ImageSpanSupport;

public class TextImageSpanFactory implements ImageSpanSupport.SpanFactory {
    /**
     * Used for resources and ImageLoader instead of load's own context parameter, which shadows
     * this field inside the span.
     */
    private Context context;

    public TextImageSpanFactory(Context context) {
        this.context = context;
    }

    @Override
    public ImageSpanSupport.BitmapSpan createSpan() {
        return new RemoteImageSpan();
    }

    /**
     * 远程图片的ImageSpan
     */
    public class RemoteImageSpan extends ImageSpanSupport.BitmapSpan {

        @Override
        public void load(Object context, int width, int height) {
            // An empty or null source loads nothing.
            if (!TextUtils.isEmpty(source)) {
                // An optional leading minus followed by digits counts as a resource id, e.g.
                // "12345"; a digit string beyond int range makes parseInt throw.
                if (source.matches("\\-{0,1}\\d+")) {
                    // 显示资源文件id
                    setBitmap(BitmapFactory.decodeResource(
                            TextImageSpanFactory.this.context.getResources(),
                            Integer.parseInt(source)));
                } else {
                    // 网络图片
                    ImageLoader.with(TextImageSpanFactory.this.context).load(source).size(width, height).listener(new ImageLoadListener() {
                        @Override
                        public void onLoadSuccessed(View view, String url, Object res) {
                            // Non-bitmap results and failures leave the span without a bitmap;
                            // width and height are passed as the requested size.
                            if (res != null && res instanceof Bitmap) {
                                RemoteImageSpan.this.setBitmap((Bitmap) res);
                            }
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String msg) {
                        }

                        @Override
                        public void onLoadStarted(View view) {
                        }
                    }).cache();
                }
            }
        }

    }
}
