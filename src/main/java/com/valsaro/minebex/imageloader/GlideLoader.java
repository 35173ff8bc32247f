/*
 * Turns an ImageRequest into a Glide request and runs it in one of three ways: into the request's
 * ImageView, as a blocking bitmap fetch, or into a custom target that reports through the
 * request's loader listener. buildRequest picks the RequestManager from the request's target, the
 * output class from its request type and the model from its load type. applyOptions then adds the
 * placeholder, priority, size, transforms, transition and disk caching. Each load method first
 * resolves a context and returns early when that context is a finishing Activity. In load and
 * loadDrawable, failures go to the listener and to analytics events, and in DEBUG mode bitmaps
 * from http URLs larger than 1500*1500 pixels throw.
 */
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

import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.util.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * All members are static, and the only field is the shared fadeIn animator.
 */
class GlideLoader {

    /**
     * One instance serves every view because it keeps no per-view state. Glide calls animate when
     * a resource is shown with the transition that applyOptions sets for animation type 2.
     */
    private static ViewPropertyTransition.Animator fadeIn = new ViewPropertyTransition.Animator() {
        @Override
        public void animate(View view) {
            // Alpha is set to 0 before animating, so the image starts hidden even if the view was
            // left opaque. It then ramps to 1 over 400 ms.
            view.setAlpha(0f);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(400);
            fadeAnim.start();
        }
    };

    /** Loads the request into its ImageView. */
    public static void load(final ImageRequest request) {
        // The context is used only to bail out on a finishing Activity. buildRequest picks the
        // Glide request manager separately from the same target.
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return;
        }

        // The listener hears of the start before any view is changed. The same ImageView is later
        // passed to onLoadFailed or onLoadSuccessed.
        if (request.getLoaderListener() != null) {
            request.getLoaderListener().onLoadStarted(request.getImageView());
        }
        // The view's scale type is stored in the tag only when the tag is empty. On a reused view
        // the tag already holds the scale type from before the first load. Saving it again would
        // record CENTER_INSIDE, which this block sets, instead of the real one.
        if (!request.isPlaceholderScaleTypeAsView()) {
            if (request.getImageView().getTag(com.valsaro.minebex.beibeiapp.R.id.image_scale_type) == null) {
                request.getImageView().setTag(com.valsaro.minebex.beibeiapp.R.id.image_scale_type, request.getImageView().getScaleType());
            }
            request
                    .getImageView()
                    .setScaleType(
                            ImageView.ScaleType.CENTER_INSIDE);
        }
        // Zero means no background, so a colour whose int value is 0 is never set here.
        if (request.getBackground() != 0) {
            request.getImageView().setBackgroundColor(request.getBackground());
        }
        // Both callbacks return false, so Glide still does its normal work: it shows the error
        // drawable on failure and sets the resource on the view on success.
        buildRequest(request).listener(new RequestListener<Object>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target,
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
                Map<String, Object> map = new HashMap<String, Object>();
                // The event always carries the url key, even when the url is null. A message is
                // added only when it is non-empty.
                map.put("url", request.getUrl());
                String message = e == null ? "" : e
                        .getMessage();
                if(!TextUtils.isEmpty(message)){
                    map.put("message", message);
                }
                try {
                    // 补充imageView埋点信息
                    int imageViewId = request.getImageView() == null ? 0 : request.getImageView().getId();
                    if (imageViewId != 0) {
                        // The id is written in hex and joined to the url. For example, id
                        // 0x7f0a0123 with url a.jpg gives "7f0a0123:a.jpg". An id of 0, from a
                        // missing view or a view with no id, adds nothing. Anything thrown here is
                        // printed and the event is still sent.
                        String view = Integer.toHexString(imageViewId);
                        String imageView = view + ":" + (request.getUrl() != null ? request.getUrl() : "");
                        map.put("imageView", imageView);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // A 404 is recognised only by the text "code: 404" in Glide's message, and only
                // for urls ending in .webp. That case clears ImageRequest.WEBP_ENABLE and tracks
                // kGlideWebpFailed. Every other failure tracks kGlideImageLoadFailed.
                if(request.getUrl() != null && request.getUrl().endsWith(".webp")){
                    // WEBP 图片失败
                    if(!TextUtils.isEmpty(message) && message.contains("code: 404")){
                        ImageRequest.WEBP_ENABLE = false;//之后再也不访问webp了
                        AnalyseManager.getAnalyser().trackEvent("kGlideWebpFailed", map);
                    }else{
                        AnalyseManager.getAnalyser().trackEvent("kGlideImageLoadFailed", map);
                    }
                }else{
                    AnalyseManager.getAnalyser().trackEvent("kGlideImageLoadFailed", map);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(
                    Object resource,
                    Object model,
                    Target<Object> target,
                    DataSource dataSource,
                    boolean isFirstResource) {
                // This puts back the scale type saved before the load. The tag is not cleared, so
                // later loads on the same view keep that saved value.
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
                // Only a BitmapDrawable yields a bitmap here. For any other resource the bitmap
                // stays null, and the listener gets the raw resource.
                if (resource != null
                        && resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource)
                            .getBitmap();
                }
                if (bitmap != null && !TextUtils.isEmpty(request.getUrl())
                        && request.getUrl().startsWith("http")) {
                    // In DEBUG builds an oversized http image throws. For example, 2000*1200 =
                    // 2,400,000 pixels is over the 2,250,000 limit, while 1500*1500 sits exactly
                    // at it and passes.
                    if (ImageLoader.DEBUG
                            && (bitmap.getWidth() * bitmap.getHeight() > 2250000)) {
                        throw new IllegalArgumentException(
                                "DEBUG模式ImageLoader会判断下载的图片尺寸,最大width*height不能大于1500*1500");
                    }
                }
                if (request.getLoaderListener() != null) {
                    request.getLoaderListener().onLoadSuccessed(request.getImageView(), request.getUrl(), bitmap != null ? bitmap : resource);
                }
                return false;
            }
        }).into(request.getImageView());
    }

    /**
     * load bitmap
     */
    public static Object loadBitmap(final ImageRequest request) {
        // The Glide future is waited on, so the calling thread blocks until the load ends, and
        // Glide rejects this wait on the main thread. The method returns null for a finishing
        // Activity, an interruption or a failed load.
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return null;
        }

        // This runs before buildRequest, which reads the request type to choose the Glide output
        // class.
        request.asBitmap();
        try {
            // The sizes passed to submit are the target size for this fetch. When both are
            // positive, applyOptions has already set the same values through override.
            return buildRequest(request).submit(request.getWidth(), request.getHeight()).get();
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
        // Nothing is set on the ImageView here. Results reach the caller only through the loader
        // listener.
        final Context context = resolveContext(request);
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return;
        }

        // Glide hands the failure's exception to a RequestListener only; the target reads it here.
        final GlideException[] failure = new GlideException[1];
        buildRequest(request).listener(new RequestListener<Object>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target,
                                        boolean isFirstResource) {
                // Glide calls this listener before the target's onLoadFailed, so failure[0] is
                // already filled when the target reads it.
                failure[0] = e;
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // Returning false lets the target's onResourceReady receive the resource.
                return false;
            }
        }).into(new CustomTarget<Object>() {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                // The listener gets the request's ImageView for symmetry with load, even though
                // this target does not draw into it.
                super.onLoadStarted(placeholder);
                if (request.getLoaderListener() != null) {
                    request.getLoaderListener().onLoadStarted(
                            request.getImageView());
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Exception e = failure[0];
                if (request.getLoaderListener() != null) {
                    request.getLoaderListener().onLoadFailed(
                            request.getImageView(),
                            request.getUrl(),
                            e == null ? "" : e.getMessage());
                }
                // resolveContext falls back to the app context, so this check skips tracking only
                // when that is null too. Unlike load, no view id or webp handling is added to the
                // event.
                if(resolveContext(request) != null){
                    // 图片下载失败埋点
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("url", request.getUrl());
                    String message = e == null ? "" : e.getMessage();
                    if(!TextUtils.isEmpty(message)){
                        map.put("message", message);
                    }
                    AnalyseManager.getAnalyser().trackEvent("kGlideImageLoadFailed", map);
                }
            }

            @Override
            public void onResourceReady(
                    Object resource,
                    Transition<? super Object> transition) {
                // 增加调试代码
                Bitmap bitmap = null;
                // Bitmap, BitmapDrawable and GifDrawable are reduced to a bitmap for the size
                // check and the listener, a gif to its first frame. Other types pass through
                // unchanged.
                if (resource != null
                        && resource instanceof Bitmap) {
                    bitmap = (Bitmap) resource;
                } else if (resource != null
                        && resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource)
                            .getBitmap();
                } else if (resource != null
                        && resource instanceof GifDrawable) {
                    bitmap = ((GifDrawable) resource).getFirstFrame();
                }
                if (bitmap != null && !TextUtils.isEmpty(request.getUrl())
                        && request.getUrl().startsWith("http")) {
                    // This is the same DEBUG limit as in load: width times height above 2,250,000
                    // throws for http urls.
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

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // The resource was handed to the listener and is not held here.
            }
        });
    }

    /**
     * A missing target, an unknown target type or a Fragment with no Activity all yield
     * AppContext.getAppContext().
     */
    public static final Context resolveContext(ImageRequest request) {
        // Activity is tested before Context only for the cast, and both return the target itself.
        // A Fragment counts only while getActivity is non-null. A detached one falls through to
        // the app context, while buildRequest still hands the Fragment itself to Glide.
        Context context = null;
        if (request.getTarget() == null) {
            context = AppContext.getAppContext();
        } else if (request.getTarget() instanceof Activity) {
            context = (Activity) request.getTarget();
        } else if (request.getTarget() instanceof Context) {
            context = (Context) request.getTarget();
        } else if (request.getTarget() instanceof Fragment
                && ((Fragment) request.getTarget()).getActivity() != null) {
            context = ((Fragment) request.getTarget()).getActivity();
        } else if (request.getTarget() instanceof androidx.fragment.app.Fragment
                && ((androidx.fragment.app.Fragment) request.getTarget())
                .getActivity() != null) {
            context = ((androidx.fragment.app.Fragment) request.getTarget())
                    .getActivity();
        }

        if (context == null) {
            return AppContext.getAppContext();
        } else {
            return context;
        }
    }

    /**
     * Pausing stops the requests of the RequestManager for this context until resumeRequests is
     * called with the same context. Exceptions from Glide.with, such as for a destroyed Activity,
     * are printed and ignored.
     */
    public static void pauseRequests(Context context){
        try {
            Glide.with(context).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeRequests(Context context){
        try {
            Glide.with(context).resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static RequestBuilder<Object> buildRequest(final ImageRequest request) {
        // Glide.with ties the request to the target's lifecycle: an Activity or Fragment target
        // follows that component, while a null target uses the application. An unknown target type
        // gets the app context only outside DEBUG. In DEBUG the manager stays null and the check
        // below throws. Exceptions from Glide.with are printed and lead to the same throw.
        RequestManager requestManager = null;
        try {
            if (request.getTarget() == null) {
                requestManager = Glide
                        .with(AppContext.getAppContext());
            } else if (request.getTarget() instanceof Activity) {
                requestManager = Glide
                        .with((Activity) request.getTarget());
            } else if (request.getTarget() instanceof Context) {
                requestManager = Glide
                        .with((Context) request.getTarget());
            } else if (request.getTarget() instanceof Fragment) {
                requestManager = Glide
                        .with((Fragment) request.getTarget());
            } else if (request.getTarget() instanceof androidx.fragment.app.Fragment) {
                requestManager = Glide
                        .with((androidx.fragment.app.Fragment) request.getTarget());
            } else if (!ImageLoader.DEBUG) {
                requestManager = Glide
                        .with(AppContext.getAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestManager == null) {
            throw new IllegalStateException("requestManager was null");
        }

        RequestBuilder<?> typeRequest;

        // Values 1, 2 and 3 select drawable, bitmap and gif output. Any other value throws before
        // a model is loaded.
        if (request.getRequestType() == 1) {// asDrawable
            typeRequest = requestManager.asDrawable();
        } else if (request.getRequestType() == 2) {// asBitmap
            typeRequest = requestManager.asBitmap();
        } else if (request.getRequestType() == 3) {// asGif
            typeRequest = requestManager.asGif();
        } else {
            throw new IllegalStateException(
                    "what's the fuck requestType = "
                            + request.getRequestType());
        }

        RequestBuilder<?> drawableTypeRequest = null;

        // The load type picks the model: 0 is the url string, 1 the file, 2 the resource id and 3
        // the Uri. Any other value leaves the builder null, which throws below.
        switch (request.getLoadType()) {
            case 0:
                drawableTypeRequest = typeRequest.load(request
                        .getUrl());
                break;
            case 1:
                drawableTypeRequest = typeRequest.load(request.getFile());
                break;
            case 2:
                drawableTypeRequest = typeRequest.load(Integer.valueOf(request
                        .getResourceId()));
                break;
            case 3:
                drawableTypeRequest = typeRequest.load(request.getUri());
                break;
            default:
                break;
        }

        if (drawableTypeRequest == null) {
            throw new IllegalStateException("drawableTypeRequest == null");
        }

        // The unchecked cast lets one builder type pass through applyOptions and the listeners,
        // which treat the resource as Object.
        return applyOptions(request, (RequestBuilder<Object>) drawableTypeRequest);
    }

    private static RequestBuilder<Object> applyOptions(ImageRequest request,
                                                RequestBuilder<Object> builder) {
        // Integer.MIN_VALUE marks an unset placeholder or error resource. Any other value, 0
        // included, is passed to Glide.
        if (request.getPlaceholder() != Integer.MIN_VALUE) {
            builder = builder.placeholder(request.getPlaceholder());
        }
        if (request.getError() != Integer.MIN_VALUE) {
            builder = builder.error(request.getError());
        }

        Priority priority = null;

        // Priority values outside 0 to 3 leave Glide's default priority.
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

        // Only a positive multiplier is applied. 0 or a negative value skips it.
        if (request.getSizeMultiplier() > 0) {
            builder = builder.sizeMultiplier(request.getSizeMultiplier());
        }
        // 优先级设定
        if (priority != null) {
            builder = builder.priority(priority);
        }

        // override needs both sizes set and positive. For example, 300 by 0 is ignored and the
        // size is left to the target.
        if (request.getWidth() != Integer.MIN_VALUE
                && request.getHeight() != Integer.MIN_VALUE) {
            if (request.getWidth() > 0 && request.getHeight() > 0) {
                builder = builder.override(request.getWidth(), request.getHeight());
            }
        }
        // Animation type 1 disables animation. Type 2 adds the fade-in below.
        if (request.getAnimationType() == 1) {
            builder = builder.dontAnimate();
        }
        // Scale type is applied to drawable and bitmap loads. The fade-in is added for drawable and
        // gif loads, never for bitmaps, which are not animated.
        if (request.getRequestType() != 3) {
            // -2147483646 selects centerCrop and -2147483647 selects fitCenter. Other values add
            // no scale transform here.
            if (request.getScaleType() == -2147483646) {
                builder = builder.centerCrop();
            } else if (request.getScaleType() == -2147483647) {
                builder = builder.fitCenter();
            }
        }
        // Circle cropping is added for any request type, after any scale transform.
        if (request.isCircle()) {
            builder = builder.circleCrop();
        }
        if (request.getRequestType() == 2) {
            builder = builder.dontAnimate();
        } else if (request.getAnimationType() == 2) {
            builder = builder.transition(GenericTransitionOptions.with(fadeIn));
        }

        // Three values select ALL, DATA and RESOURCE disk caching. Any other value falls to NONE,
        // which turns disk caching off.
        int cacheStrategy = request.getCacheStrategy();
        if (cacheStrategy == -2147483647) {
            return builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else if (cacheStrategy == -2147483645) {
            return builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        } else if (cacheStrategy == -2147483646) {
            return builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        } else {
            return builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
    }
}
