/*
 * Bridges Weex image loading onto the app's own ImageLoader. setImage posts work to the UI thread,
 * where the target view and URL are checked, a request is built, and a placeholder and GIF mode
 * are applied. A listener then reports the outcome to the strategy's image listener and, on
 * success, puts a returned Bitmap into the view. Only setImage is public; setPlaceHolder
 * configures a request before it is issued.
 */
package com.valsaro.minebex.weex.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.Logger;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * image图片适配器
 */

public class ImageAdapter implements IWXImgLoaderAdapter {
    /**
     * Tag passed to Logger for every message this adapter logs.
     */
    private static final String TAG = "WXImageAdapter";
    /**
     * These four keys are compared exactly and case-sensitively against strategy.placeHolder in
     * setPlaceHolder.
     */
    private static final String MICRO_SIZE = "micro";
    private static final String SMALL_SIZE = "small";
    private static final String MIDDLE_SIZE = "middle";
    private static final String LARGE_SIZE = "large";

    public ImageAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, final WXImageStrategy strategy) {
        //调整到主线程加载图片
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // A view without layout params has no size yet, so nothing is loaded.
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                // Clearing the drawable keeps a reused view from showing its previous image when
                // the URL becomes empty.
                if (TextUtils.isEmpty(url)) {
                    view.setImageDrawable(null);
                    return;
                }
                String temp = url;
                if (url.startsWith("//")) {
                    temp = "http:" + url;
                }

                // Zero or negative sizes (MATCH_PARENT is -1, WRAP_CONTENT is -2) end the call
                // without loading, and unlike the empty-URL case the old drawable stays.
                if (view.getLayoutParams().width <= 0 ||
                        view.getLayoutParams().height <= 0) {
                    return;
                }

                ImageRequest request;
                // Falls back to the application context when the view has no context.
                if (view.getContext() != null) {
                    request = ImageLoader.with(view.getContext()).load(temp);
                } else {
                    request = ImageLoader.with(WXEnvironment.getApplication()).load(temp);
                }

                // strategy must be non-null because it is dereferenced here and in the listener.
                setPlaceHolder(request, strategy.placeHolder);
                // The suffix test is case-sensitive, so "a.GIF" or "a.gif?x=1" loads as a still
                // image.
                if (temp.endsWith(".gif")) {
                    request = request.asGif();
                }
                request.listener(new ImageLoadListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onLoadStarted(View imageView) {
                        // do nth
                    }

                    @Override
                    public void onLoadFailed(View imageView, String url, String error) {
                        // Failure is reported with the captured outer view, not the imageView
                        // argument.
                        if (strategy.getImageListener() != null) {
                            strategy.getImageListener().onImageFinish(url, view, false, null);
                        }
                    }

                    @Override
                    public void onLoadSuccessed(View imageView, String url, Object obj) {

                        // Success is reported before the drawable is set, and a result that is not
                        // a Bitmap is never placed in the view.
                        if (strategy.getImageListener() != null) {
                            strategy.getImageListener().onImageFinish(url, view, true, null);
                        }

                        if (obj != null && obj instanceof Bitmap) {
                            BitmapDrawable drawable = new BitmapDrawable(null, (Bitmap) obj);
                            view.setImageDrawable(drawable);
                        }
                    }
                }).cache();
            }
        }, 0);
    }


    /**
     * Mutates request in place; a null or empty key leaves it unchanged, and an unknown key is
     * only logged.
     */
    private void setPlaceHolder(ImageRequest request, String placeholder) {
        if (!TextUtils.isEmpty(placeholder)) {
            Logger.error(TAG, placeholder);
            switch (placeholder) {
                case MICRO_SIZE:
                    request.placeholderMicro();
                    break;
                case SMALL_SIZE:
                    request.placeholderSmall();
                    break;
                case MIDDLE_SIZE:
                    request.placeholderMiddle();
                    break;
                case LARGE_SIZE:
                    request.placeholderLarge();
                    break;
                default:
                    Logger.error(TAG, "uknown placeholder!");
                    break;
            }
        }
    }

}
