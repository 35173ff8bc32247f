/*
 * Adapts the app's image loading to the library's ImageLoaderAdapter. URLs ending in .gif or .webp
 * go through Glide, and every other URL, null included, goes through the app's ImageLoader. Either
 * path marks an AutumnImageView as loaded once its image arrives. Backgrounds and bare bitmaps are
 * fetched without a target and are used only when the result is a Bitmap. Every method ignores
 * failures.
 */
package com.valsaro.minebex.hbautumn.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.support.ImageHelper;
import com.minebex.android.hbautumn.support.ImageLoaderAdapter;
import com.minebex.android.hbautumn.view.AutumnImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

/**
 * 图片加载
 */
public final class HBImageLoader implements ImageLoaderAdapter {
    @Override
    public final void loadImage(ImageView imageViewTarget, String imageUrl) {
        // The suffix test is case-sensitive, so a URL ending in .GIF takes the ImageLoader branch.
        if (imageUrl != null && (imageUrl.endsWith(".gif") || imageUrl.endsWith(".webp"))) {
            Context ctx = imageViewTarget.getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                // True when the activity is finishing or destroyed. isDestroyed exists only from
                // API 17, so below that only isFinishing is checked.
                boolean disableImageLoading = (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) ? false : true);
                // Glide is not started for a finishing or destroyed activity. Contexts that are
                // not activities skip this check.
                if (disableImageLoading)
                    return;
            }
            Glide
                    .with(ctx)
                    .load(imageUrl)
                    .listener(new RequestListener() {
                        @Override
                        public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (target instanceof com.bumptech.glide.request.target.ViewTarget) {
                                ImageView img = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
                                if (img instanceof AutumnImageView) {
                                    ((AutumnImageView) img).imageLoaded = true;
                                }
                            }
                            // Returning false lets Glide put the resource into the view as usual,
                            // after the flag is set.
                            return false;
                        }

                        @Override
                        public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide.
                            return false;
                        }
                    }).into(imageViewTarget);
        } else {
            ImageRequest req = ImageLoader
                    .with(imageViewTarget.getContext())
                    .load(imageUrl);
            req.placeholderRes = Integer.MIN_VALUE;
            req.errorRes = -2147483647;
            req.listener = new ImageLoadListener() {
                @Override
                public final void onLoadStarted(View view) {

                }

                @Override
                public final void onLoadFailed(View view, String url, String reason) {

                }

                @Override
                public final void onLoadSuccessed(View view, String url, Object loaded) {
                    if (view instanceof AutumnImageView) {
                        ((AutumnImageView) view).imageLoaded = true;
                    }
                }
            };
            req.into(imageViewTarget);
        }
    }

    @Override
    public final void loadBackground(final View target, String url) {
        ImageRequest req = ImageLoader
                .with(target.getContext())
                .load(url);
        req.listener = new ImageLoadListener() {
            @Override
            public final void onLoadStarted(View view) {

            }

            @Override
            public final void onLoadFailed(View view, String url, String reason) {

            }

            @Override
            public final void onLoadSuccessed(View view, String url, Object loaded) {
                if (loaded != null && (loaded instanceof Bitmap)) {
                    // Any exception while building or setting the drawable is swallowed.
                    try {
                        BitmapDrawable drawable = new BitmapDrawable((Bitmap) (loaded));
                        // setBackground exists only from API 16, so on older versions the
                        // background stays unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            target.setBackground(drawable);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        };
        // fetch loads without binding to a view, so this listener is the only way the bitmap
        // reaches target.
        req.fetch();
    }

    @Override
    public final void loadBitmap(Context ctx, String url, final ImageHelper.BitmapCallback callback) {
        ImageRequest req = ImageLoader
                .with(ctx)
                .load(url);
        req.listener = new ImageLoadListener() {
            @Override
            public final void onLoadStarted(View view) {

            }

            @Override
            public final void onLoadFailed(View view, String url, String reason) {

            }

            @Override
            public final void onLoadSuccessed(View view, String url, Object loaded) {
                // Non-Bitmap results and failures never reach the callback, so in those cases
                // callers get no call at all.
                if ((loaded instanceof Bitmap)) {
                    callback.onBitmapLoaded((Bitmap) loaded);
                }
            }
        };
        req.fetch();
    }
}
