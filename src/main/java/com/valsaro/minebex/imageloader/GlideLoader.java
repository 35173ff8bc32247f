package com.valsaro.minebex.imageloader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.a.h;
import com.bumptech.glide.request.b.g;
import com.bumptech.glide.request.b.j;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

class GlideLoader {

    /**
     * Fade-in animator: alpha goes from 0 to 1 over 400 ms.
     */
    private static h.a_2 fadeIn = new h.a_2() {
        @Override
        public void a(View view) {
            // Alpha is reset first so a view still showing an earlier image starts fully
            // transparent.
            view.setAlpha(0f);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(400);
            fadeAnim.start();
        }
    };

    /** Loads the request into its ImageView. */
    public static void load(final ImageRequest request) {
        // A finishing Activity ends the call here, before any listener callback or change to the
        // view.
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return;
        }

        if (request.getLoaderListener() != null) {
            request.getLoaderListener().onLoadStarted(request.getImageView());
        }
        if (!request.isPlaceholderScaleTypeAsView()) {
            // The view's own scale type is saved only once. A second load that starts before the
            // first succeeds therefore cannot save CENTER_INSIDE as the original. On success the
            // scale type is restored from this tag.
            if (request.getImageView().getTag(com.valsaro.minebex.beibeiapp.R.id.image_scale_type) == null) {
                request.getImageView().setTag(com.valsaro.minebex.beibeiapp.R.id.image_scale_type, request.getImageView().getScaleType());
            }
            request
                    .getImageView()
                    .setScaleType(
                            ImageView.ScaleType.CENTER_INSIDE);
        }
        if (request.getBackground() != 0) {
            request.getImageView().setBackgroundColor(request.getBackground());
        }
        buildRequest(request).b(new com.bumptech.glide.request.e() {

            @Override
            public boolean a(Exception e, Object model, j target,
                             boolean isFirstResource) {
                if (!request.isPlaceholderScaleTypeAsView()) {
                    request
                            .getImageView()
                            .setScaleType(
                                    ImageView.ScaleType.CENTER_INSIDE);
                }
                if (request.getLoaderListener() != null) {
                    request.getLoaderListener().onLoadFailed(
                            request.getImageView(),
                            request.getUrl(),
                            e == null ? "" : e
                                    .getMessage());
                }
                // 图片下载失败埋点
                Map<String, String> map = new HashMap<String, String>();
                map.put("url", request.getUrl());
                String message = e == null ? "" : e
                        .getMessage();
                if(!TextUtils.isEmpty(message)){
                    map.put("message", message);
                }
                // The imageView enrichment is guarded so a failure here never stops the tracking
                // event below.
                try {
                    // 补充imageView埋点信息
                    int imageViewId = request.getImageView() == null ? 0 : request.getImageView().getId();
                    if (imageViewId != 0) {
                        // Example: id 0x7f0a0012 with url u gives "7f0a0012:u". An id of 0 adds no
                        // entry.
                        String view = Integer.toHexString(imageViewId);
                        String imageView = view + ":" + (request.getUrl() != null ? request.getUrl() : "");
                        map.put("imageView", imageView);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if(request.getUrl() != null && request.getUrl().endsWith(".webp")){
                    // WEBP 图片失败
                    if(!TextUtils.isEmpty(message) && message.contains("code: 404")){
                        // A 404 on a .webp URL turns WebP off through the static flag for every
                        // later request in this process. Other WebP failures are tracked as
                        // ordinary load failures.
                        ImageRequest.WEBP_ENABLE = false;//之后再也不访问webp了
                        EventTracker.trackEvent("kGlideWebpFailed", map);
                    }else{
                        EventTracker.trackEvent("kGlideImageLoadFailed", map);
                    }
                }else{
                    EventTracker.trackEvent("kGlideImageLoadFailed", map);
                }
                return false;
            }

            @Override
            public boolean a(
                    Object resource,
                    Object model,
                    j target,
                    boolean isFromMemoryCache,
                    boolean isFirstResource) {
                // On success the scale type saved before loading is put back. On failure,
                // CENTER_INSIDE stays.
                if (!request.isPlaceholderScaleTypeAsView()) {
                    request
                            .getImageView()
                            .setScaleType(
                                    (ImageView.ScaleType) request
                                            .getImageView()
                                            .getTag(
                                                    com.valsaro.minebex.beibeiapp.R.id.image_scale_type));
                }
                // 增加调试代码
                Bitmap bitmap = null;
                if (resource != null
                        && resource instanceof com.bumptech.glide.load.resource.bitmap.j) {
                    bitmap = ((com.bumptech.glide.load.resource.bitmap.j) resource)
                            .b();
                }
                if (bitmap != null && !TextUtils.isEmpty(request.getUrl())
                        && request.getUrl().startsWith("http")) {
                    // In DEBUG, network bitmaps above 1500*1500 = 2,250,000 pixels throw. For
                    // example, 1600x1500 = 2,400,000 throws, while exactly 1500x1500 passes.
                    if (ImageLoader.DEBUG
                            && (bitmap.getWidth() * bitmap.getHeight() > 2250000)) {
                        throw new IllegalArgumentException(
                                "DEBUG模式ImageLoader会判断下载的图片尺寸,最大width*height不能大于1500*1500");
                    }
                }
                if (request.getLoaderListener() != null) {
                    // Listeners get the Bitmap when one could be taken from the resource,
                    // otherwise the raw resource.
                    request.getLoaderListener().onLoadSuccessed(request.getImageView(), request.getUrl(), bitmap != null ? bitmap : resource);
                }
                return false;
            }
        }).a(request.getImageView());
    }

    /**
     * load bitmap
     */
    public static Object loadBitmap(final ImageRequest request) {
        // A finishing Activity yields null without starting a load.
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return null;
        }

        // Called before buildRequest, which picks the builder from the request type.
        request.asBitmap();
        try {
            // Blocks until the result arrives. An interrupt or a failed load returns null.
            return buildRequest(request).c(request.getWidth(), request.getHeight()).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * load drawable
     */
    public static void loadDrawable(final ImageRequest request) {
        // A finishing Activity ends the call with no listener callback.
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return;
        }

        buildRequest(request).a(new g() {

            @Override
            public void b(Drawable placeholder) {
                super.b(placeholder);
                if (request.getLoaderListener() != null) {
                    request.getLoaderListener().onLoadStarted(
                            request.getImageView());
                }
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                if (request.getLoaderListener() != null) {
                    request.getLoaderListener().onLoadFailed(
                            request.getImageView(),
                            request.getUrl(),
                            e == null ? "" : e.getMessage());
                }
                // Failure tracking runs only when a context can be resolved.
                if(resolveContext(request) != null){
                    // 图片下载失败埋点
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("url", request.getUrl());
                    String message = e == null ? "" : e.getMessage();
                    if(!TextUtils.isEmpty(message)){
                        map.put("message", message);
                    }
                    EventTracker.trackEvent("kGlideImageLoadFailed", map);
                }
            }

            @Override
            public void a(
                    Object resource,
                    com.bumptech.glide.request.a.c animation) {
                // 增加调试代码
                Bitmap bitmap = null;
                if (resource != null
                        && resource instanceof com.bumptech.glide.load.resource.bitmap.j) {
                    bitmap = ((com.bumptech.glide.load.resource.bitmap.j) resource)
                            .b();
                } else if (resource != null
                        && resource instanceof com.bumptech.glide.load.resource.c.b_2) {
                    bitmap = ((com.bumptech.glide.load.resource.c.b_2) resource).b();
                }
                if (bitmap != null && !TextUtils.isEmpty(request.getUrl())
                        && request.getUrl().startsWith("http")) {
                    // Same DEBUG size limit as in load: width*height must not exceed 2,250,000 for
                    // http URLs.
                    if (ImageLoader.DEBUG
                            && (bitmap.getWidth() * bitmap.getHeight() > 2250000)) {
                        throw new IllegalArgumentException(
                                "DEBUG模式ImageLoader会判断下载的图片尺寸,最大width*height不能大于1500*1500");
                    }
                }
                if (request.getLoaderListener() != null) {
                    request.getLoaderListener().onLoadSuccessed(
                            request.getImageView(), request.getUrl(),
                            bitmap != null ? bitmap : resource);
                }
            }
        });
    }

    /**
     * A missing target, an unknown target type or a Fragment with no Activity all yield
     * EventTracker.getAppContext().
     */
    public static final Context resolveContext(ImageRequest request) {
        Context context = null;
        if (request.getTarget() == null) {
            context = EventTracker.getAppContext();
        } else if (request.getTarget() instanceof Activity) {
            context = (Activity) request.getTarget();
        } else if (request.getTarget() instanceof Context) {
            context = (Context) request.getTarget();
        } else if (request.getTarget() instanceof Fragment
                && ((Fragment) request.getTarget()).getActivity() != null) {
            context = ((Fragment) request.getTarget()).getActivity();
        } else if (request.getTarget() instanceof android.support.v4.app.Fragment
                && ((android.support.v4.app.Fragment) request.getTarget())
                .getActivity() != null) {
            context = ((android.support.v4.app.Fragment) request.getTarget())
                    .getActivity();
        }

        if (context == null) {
            return EventTracker.getAppContext();
        } else {
            return context;
        }
    }

    public static void pauseRequests(Context context){
        // Exceptions are printed and swallowed, so callers never see a failure.
        try {
            i.a(context).i();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeRequests(Context context){
        // Exceptions are printed and swallowed, so callers never see a failure.
        try {
            i.a(context).j();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static e_2 buildRequest(final ImageRequest request) {
        k requestManager = null;
        try {
            if (request.getTarget() == null) {
                requestManager = i
                        .b(EventTracker.getAppContext());
            } else if (request.getTarget() instanceof Activity) {
                requestManager = i
                        .a((Activity) request.getTarget());
            } else if (request.getTarget() instanceof Context) {
                requestManager = i
                        .b((Context) request.getTarget());
            } else if (request.getTarget() instanceof Fragment) {
                requestManager = i
                        .a((Fragment) request.getTarget());
            } else if (request.getTarget() instanceof android.support.v4.app.Fragment) {
                requestManager = i
                        .a((android.support.v4.app.Fragment) request.getTarget());
            } else if (!ImageLoader.DEBUG) {
                requestManager = i
                        .b(EventTracker.getAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions thrown while choosing the manager are swallowed above and also end here as
        // IllegalStateException.
        if (requestManager == null) {
            throw new IllegalStateException("requestManager was null");
        }

        d_2 drawableTypeRequest = null;

        // Load type 0 takes the URL, 1 the file, 2 the resource id and 3 the Uri.
        switch (request.getLoadType()) {
            case 0:
                drawableTypeRequest = requestManager.a(request
                        .getUrl());
                break;
            case 1:
                drawableTypeRequest = requestManager.a(request.getFile());
                break;
            case 2:
                // Boxed explicitly so the Integer overload is chosen for the resource id.
                drawableTypeRequest = requestManager.a(Integer.valueOf(request
                        .getResourceId()));
                break;
            case 3:
                drawableTypeRequest = requestManager.a(request.getUri());
                break;
            default:
                break;
        }

        // Load types other than 0 to 3 leave this null and end here.
        if (drawableTypeRequest == null) {
            throw new IllegalStateException("drawableTypeRequest == null");
        }

        e_2 genericRequestBuilder;

        // Request types other than 1, 2 and 3 throw below.
        if (request.getRequestType() == 1) {// asDrawable
            genericRequestBuilder = applyOptions(request,
                    drawableTypeRequest);
        } else if (request.getRequestType() == 2) {// asBitmap
            genericRequestBuilder = applyOptions(request,
                    drawableTypeRequest.j());
        } else if (request.getRequestType() == 3) {// asGif
            genericRequestBuilder = applyOptions(request,
                    drawableTypeRequest.k());
        } else {
            throw new IllegalStateException(
                    "what's the fuck requestType = "
                            + request.getRequestType());
        }

        return genericRequestBuilder;
    }

    private static e_2 applyOptions(ImageRequest request,
                                                e_2 builder) {
        // Integer.MIN_VALUE marks placeholder, error, width and height as unset.
        if (request.getPlaceholder() != Integer.MIN_VALUE) {
            builder = builder.d(request.getPlaceholder());
        }
        if (request.getError() != Integer.MIN_VALUE) {
            builder = builder.c(request.getError());
        }

        Priority priority = null;

        // Values outside 0 to 3 leave priority null, so the builder keeps its default.
        switch (request.getPriority()) {
            case 0:
                priority = Priority.IMMEDIATE;
                break;
            case 1:
                priority = Priority.HIGH;
                break;
            case 2:
                priority = Priority.NORMAL;
                break;
            case 3:
                priority = Priority.LOW;
                break;
        }

        // Only a positive multiplier is applied. Zero or a negative value leaves the builder
        // unchanged.
        if (request.getSizeMultiplier() > 0) {
            builder = builder.b(request.getSizeMultiplier());
        }
        // 优先级设定
        if (priority != null) {
            builder = builder.b(priority);
        }

        // Size is applied only when both dimensions are set and positive. For example, 200x0 is
        // ignored.
        if (request.getWidth() != Integer.MIN_VALUE
                && request.getHeight() != Integer.MIN_VALUE) {
            if (request.getWidth() > 0 && request.getHeight() > 0) {
                builder = builder.b(request.getWidth(), request.getHeight());
            }
        }
        if (request.getAnimationType() == 1) {
            builder.i();
        }
        // Scale type is applied only to the d_2 and b_2 builders. The fade-in is added for d_2 and
        // h, never for b_2.
        if (builder instanceof d_2) {
            if (request.getScaleType() == -2147483646) {
                builder = ((d_2) builder).a();
            } else if (request.getScaleType() == -2147483647) {
                builder = ((d_2) builder).b();
            }
            if (request.getAnimationType() == 2) {
                builder.b(fadeIn);
            }
        } else if (builder instanceof com.bumptech.glide.b_2) {
            if (request.getScaleType() == -2147483646) {
                builder = ((com.bumptech.glide.b_2) builder).b();
            } else if (request.getScaleType() == -2147483647) {
                builder = ((com.bumptech.glide.b_2) builder).c();
            }
            builder = ((com.bumptech.glide.b_2) builder).a();
        } else if (builder instanceof com.bumptech.glide.h) {
            if (request.getAnimationType() == 2) {
                builder.b(fadeIn);
            }
        }

        int cacheStrategy = request.getCacheStrategy();
        // Any cache strategy value other than these three, including unset, gives
        // DiskCacheStrategy.NONE.
        if (cacheStrategy == -2147483647) {
            return builder.b(DiskCacheStrategy.ALL);
        } else if (cacheStrategy == -2147483645) {
            return builder.b(DiskCacheStrategy.SOURCE);
        } else if (cacheStrategy == -2147483646) {
            return builder.b(DiskCacheStrategy.RESULT);
        } else {
            return builder.b(DiskCacheStrategy.NONE);
        }
    }
}
