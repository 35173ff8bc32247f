package com.valsaro.minebex.imageloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * One image load, built by chained calls from {@link ImageLoader#with} and handed to
 * {@link GlideLoader} by {@link #into(ImageView)}, {@link #fetch()} or {@link #start()}.
 * Integer.MIN_VALUE marks placeholder, error, width, height, scale type and cache strategy as
 * unset.
 */
public class ImageRequest {

    private static final int UNSET = Integer.MIN_VALUE;

    /** Written by ImageLoader; read by the OkHttp fetcher on its first load. */
    public static boolean dnsEnabled;
    public static boolean dnsCacheEnabled;
    public static int dnsMode;

    /** Cleared for the rest of the process once a .webp URL answers 404. */
    public static boolean WEBP_ENABLE = true;

    /** Placeholders for the size classes, set once at start-up. */
    public static int PLACEHOLDER_MICRO;
    public static int PLACEHOLDER_SMALL;
    public static int PLACEHOLDER_MIDDLE;
    public static int PLACEHOLDER_LARGE;
    public static int defaultPlaceholderRes;
    public static int smallPlaceholderRes;
    public static int middlePlaceholderRes;
    public static int largePlaceholderRes;

    /** Size suffixes the image CDN serves, by size class. */
    private static final String[] SIZE_SUFFIX = {"!160x160", "!320x320", "!640x640"};

    /** Listener set as a field by callers; {@link #listener(ImageLoadListener)} sets the same one. */
    public ImageLoadListener listener;
    public ImageLoadListener loadListener;

    /** Placeholder drawable, set by callers under these names; the first one set is used. */
    public int placeholder = UNSET;
    public int placeholderRes;
    public int placeholderResId;
    public int defaultImageRes;
    public int loadingResId;
    public int defaultResId;
    public int placeHolder;
    public int placeHolderId;
    public int loadingRes;
    /**
     * Placeholder size class under the names callers set: 1 small, 2 middle, 3 large; read when
     * no placeholder drawable is set.
     */
    public int placeholderType;
    public int displayType;
    public int displayMode;
    public int loadMode;
    public int mode;
    /** Error drawable under the names callers set. */
    public int errorRes;
    public int errorResId;
    /** Disk cache strategy: -2147483647 all, -2147483645 source, -2147483646 result, else none. */
    public int cacheMode = UNSET;
    /** 0 immediate, 1 high, 2 normal, 3 low; other values keep the default. */
    public int priority = -1;
    /** -2147483646 center crop, -2147483647 fit center; other values keep the view's. */
    public int scaleType = UNSET;
    public int width = UNSET;
    public int height = UNSET;

    private final Object target;
    private ImageView imageView;
    private ImageViewCallback callback;

    /** Source kind: 0 url, 1 file, 2 resource id, 3 uri; each load(...) sets it. */
    private int source = 0;
    /** Result kind callers set before or after loading, under both names: 1 drawable, 2 bitmap, 3 gif. */
    public int loadType;
    public int imageType;
    private int requestType = 1; // 1 drawable, 2 bitmap, 3 gif
    private String url;
    private File file;
    private int resourceId;
    private Uri uri;

    private int error = UNSET;
    private float sizeMultiplier;
    public int animationType; // 1 no animation, 2 fade in
    private int background;
    private boolean placeholderScaleTypeAsView;
    private boolean circle;
    private int sizeClass = -1; // index into SIZE_SUFFIX
    private boolean optimizeNetwork;
    /** A CDN suffix such as "!230x180.jpg", used instead of the size-class suffix. */
    public String urlSuffix;

    public ImageRequest(Context context) {
        this.target = context;
    }

    public ImageRequest(Fragment fragment) {
        this.target = fragment;
    }

    public ImageRequest load(String url) {
        this.source = 0;
        this.url = url;
        return this;
    }

    public ImageRequest load(File file) {
        this.source = 1;
        this.file = file;
        return this;
    }

    public ImageRequest load(int resourceId) {
        this.source = 2;
        this.resourceId = resourceId;
        return this;
    }

    public ImageRequest load(Uri uri) {
        this.source = 3;
        this.uri = uri;
        return this;
    }

    public ImageRequest placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageRequest placeholderMicro() {
        return placeholder(PLACEHOLDER_MICRO != 0 ? PLACEHOLDER_MICRO : defaultPlaceholderRes);
    }

    public ImageRequest placeholderSmall() {
        return placeholder(PLACEHOLDER_SMALL != 0 ? PLACEHOLDER_SMALL : smallPlaceholderRes);
    }

    public ImageRequest placeholderMiddle() {
        return placeholder(PLACEHOLDER_MIDDLE != 0 ? PLACEHOLDER_MIDDLE : middlePlaceholderRes);
    }

    public ImageRequest placeholderLarge() {
        return placeholder(PLACEHOLDER_LARGE != 0 ? PLACEHOLDER_LARGE : largePlaceholderRes);
    }

    public ImageRequest noplaceholder() {
        this.placeholder = UNSET;
        return this;
    }

    public ImageRequest noPlaceholder() {
        return noplaceholder();
    }

    /** The app's default placeholder, set at start-up. */
    public ImageRequest withDefaults() {
        return placeholder(defaultPlaceholderRes != 0 ? defaultPlaceholderRes : PLACEHOLDER_MICRO);
    }

    public ImageRequest applyDefaults() {
        return withDefaults();
    }

    public ImageRequest applyDefaultOptions() {
        return withDefaults();
    }

    public ImageRequest applyDefaultStyle() {
        return withDefaults();
    }

    public ImageRequest applyOptions() {
        return withDefaults();
    }

    public ImageRequest withDefaultOptions() {
        return withDefaults();
    }

    public ImageRequest withDefaultPlaceholder() {
        return withDefaults();
    }

    public ImageRequest withPlaceholder() {
        return withDefaults();
    }

    public ImageRequest defaultOptions() {
        return withDefaults();
    }

    public ImageRequest defaultPlaceholder() {
        return withDefaults();
    }

    public ImageRequest defaultStyle() {
        return withDefaults();
    }

    public ImageRequest defaultConfig() {
        return withDefaults();
    }

    public ImageRequest useDefaultOptions() {
        return withDefaults();
    }

    public ImageRequest plainStyle() {
        return withDefaults();
    }

    /** Banners and full-width images: the large placeholder. */
    public ImageRequest asBanner() {
        return placeholderLarge();
    }

    public ImageRequest applyBannerStyle() {
        return placeholderLarge();
    }

    public ImageRequest bannerPlaceholder() {
        return placeholderLarge();
    }

    public ImageRequest bannerStyle() {
        return placeholderLarge();
    }

    public ImageRequest asFullWidth() {
        return placeholderLarge();
    }

    public ImageRequest fullSize() {
        return placeholderLarge();
    }

    /** Product and list images: the middle placeholder. */
    public ImageRequest productStyle() {
        return placeholderMiddle();
    }

    public ImageRequest productListStyle() {
        return placeholderMiddle();
    }

    public ImageRequest itemImageStyle() {
        return placeholderMiddle();
    }

    public ImageRequest withListOptions() {
        return placeholderMiddle();
    }

    public ImageRequest applyAdImageOptions() {
        return placeholderMiddle();
    }

    /** Icons and logos: the small placeholder. */
    public ImageRequest asIcon() {
        return placeholderSmall();
    }

    public ImageRequest logoStyle() {
        return placeholderSmall();
    }

    public ImageRequest smallImage() {
        return placeholderSmall();
    }

    /** Avatars: the avatar placeholder. */
    public ImageRequest asAvatar() {
        return placeholder(com.valsaro.minebex.utils.DefaultImageRes.loadingAvatarRes);
    }

    public ImageRequest applyAvatarOptions() {
        return asAvatar();
    }

    public ImageRequest asCircle() {
        return circleCrop();
    }

    public ImageRequest asThumbnail() {
        return thumbnail();
    }

    public ImageRequest autoFit() {
        return fitCenter();
    }

    public ImageRequest fit() {
        return fitCenter();
    }

    public ImageRequest fitlarge() {
        return fitCenter().large();
    }

    public ImageRequest fitlarger() {
        return fitlarge();
    }

    /** The image as uploaded, without a size suffix. */
    public ImageRequest asOriginal() {
        this.sizeClass = -1;
        this.optimizeNetwork = false;
        return this;
    }

    /** Keeps the image out of the disk cache. */
    public ImageRequest noCache() {
        this.cacheMode = UNSET;
        return this;
    }

    public ImageRequest cacheNone() {
        return noCache();
    }

    public ImageRequest skipCache() {
        return noCache();
    }

    public ImageRequest request() {
        return this;
    }

    public ImageRequest newRequest() {
        return this;
    }

    /** Keeps the view's own scale type while the placeholder shows. */
    public ImageRequest placeholderScaleTypeAsView() {
        this.placeholderScaleTypeAsView = true;
        return this;
    }

    public ImageRequest error(int resId) {
        this.error = resId;
        return this;
    }

    public ImageRequest background(int color) {
        this.background = color;
        return this;
    }

    /** Colour shown behind the image while it loads. */
    public ImageRequest placeholderColor(int color) {
        return background(color);
    }

    /** Background colour from a colour resource. */
    public ImageRequest setBackgroundColorRes(int colorRes) {
        return background(androidx.core.content.ContextCompat.getColor(GlideLoader.resolveContext(this), colorRes));
    }

    /** Size classes: the URL gets the CDN's matching size suffix. */
    public ImageRequest small() {
        this.sizeClass = 0;
        return this;
    }

    public ImageRequest middle() {
        this.sizeClass = 1;
        return this;
    }

    public ImageRequest large() {
        this.sizeClass = 2;
        return this;
    }

    public ImageRequest suffix(String suffix) {
        this.urlSuffix = suffix;
        return this;
    }

    /** Asks the CDN for WebP while WebP is enabled. */
    public ImageRequest optimizeNetwork() {
        this.optimizeNetwork = true;
        return this;
    }

    /** Loads at half size. */
    public ImageRequest thumbnail() {
        this.sizeMultiplier = 0.5f;
        return this;
    }

    public ImageRequest high() {
        this.priority = 1;
        return this;
    }

    /**
     * Caches the image; a request with a listener and no view ends here: it is loaded and the listener gets the
     * bitmap (a share's picture, an ad's image).
     */
    public ImageRequest cache() {
        this.cacheMode = -2147483647;
        if (getLoaderListener() != null && imageView == null) {
            fetch();
        }
        return this;
    }

    /** The request as built so far, to load later. */
    public ImageRequest build() {
        return this;
    }

    public ImageRequest prepare() {
        return this;
    }

    public ImageRequest centerCrop() {
        this.scaleType = -2147483646;
        return this;
    }

    public ImageRequest fitCenter() {
        this.scaleType = -2147483647;
        return this;
    }

    public ImageRequest circleCrop() {
        this.circle = true;
        return this;
    }

    public ImageRequest dontAnimate() {
        this.animationType = 1;
        return this;
    }

    public ImageRequest noFade() {
        return dontAnimate();
    }

    public ImageRequest withFade() {
        this.animationType = 2;
        return this;
    }

    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest size(int width, int height) {
        return resize(width, height);
    }

    public ImageRequest asBitmap() {
        this.requestType = 2;
        return this;
    }

    public ImageRequest asGif() {
        this.requestType = 3;
        return this;
    }

    public ImageRequest listener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequest setListener(ImageLoadListener listener) {
        return listener(listener);
    }

    public ImageRequest setImageLoadListener(ImageLoadListener listener) {
        return listener(listener);
    }

    public void into(ImageView imageView) {
        this.imageView = imageView;
        GlideLoader.load(this);
    }

    /** The callback gets the loaded resource; {@link #start()} begins the load. */
    public ImageRequest into(ImageViewCallback callback) {
        this.callback = callback;
        return this;
    }

    public ImageRequest callback(ImageViewCallback callback) {
        return into(callback);
    }

    public ImageRequest setCallback(ImageViewCallback callback) {
        return into(callback);
    }

    public void display(ImageView imageView) {
        into(imageView);
    }

    /**
     * Loads the image as a bitmap and waits for it: the Bitmap, or null when the load fails. Call
     * off the main thread.
     */
    public Object fetchSync() {
        return GlideLoader.loadBitmap(this);
    }

    public Object getSync() {
        return fetchSync();
    }

    public Object loadSync() {
        return fetchSync();
    }

    public Object getBitmap() {
        return fetchSync();
    }

    /** Loads the image into the caches ahead of use. */
    public void preload() {
        fetch();
    }

    public void sync() {
        fetch();
    }

    /** Loads a bitmap with no view and hands it to the listener. */
    public void fetch() {
        asBitmap();
        GlideLoader.loadDrawable(this);
    }

    public void submit() {
        fetch();
    }

    /** Starts a request built with {@link #into(ImageViewCallback)}, else fetches. */
    public void start() {
        if (callback != null) {
            final ImageViewCallback viewCallback = callback;
            final ImageLoadListener previous = getLoaderListener();
            listener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(android.view.View view) {
                    viewCallback.clear(view);
                    if (previous != null) {
                        previous.onLoadStarted(view);
                    }
                }

                @Override
                public void onLoadSuccessed(android.view.View view, String url, Object result) {
                    viewCallback.display(view, url, result);
                    if (previous != null) {
                        previous.onLoadSuccessed(view, url, result);
                    }
                }

                @Override
                public void onLoadFailed(android.view.View view, String url, String reason) {
                    viewCallback.displayUrl(view, url, reason);
                    if (previous != null) {
                        previous.onLoadFailed(view, url, reason);
                    }
                }
            };
        }
        fetch();
    }

    public Object getTarget() {
        return target;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageLoadListener getLoaderListener() {
        return listener != null ? listener : loadListener;
    }

    public int getLoadType() {
        return source;
    }

    public int getRequestType() {
        if (imageType >= 1 && imageType <= 3) {
            return imageType;
        }
        return loadType >= 1 && loadType <= 3 ? loadType : requestType;
    }

    /** The URL with the size-class suffix, for http URLs that carry none yet. */
    public String getUrl() {
        if (!TextUtils.isEmpty(urlSuffix) && !TextUtils.isEmpty(url) && url.startsWith("http")
                && !url.contains("!")) {
            return url + urlSuffix;
        }
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("!")
                || (sizeClass < 0 && !optimizeNetwork)) {
            return url;
        }
        String suffix = SIZE_SUFFIX[sizeClass < 0 ? 1 : sizeClass];
        return url + suffix + (optimizeNetwork && WEBP_ENABLE ? ".webp" : ".jpg");
    }

    public File getFile() {
        return file;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Uri getUri() {
        return uri;
    }

    public int getPlaceholder() {
        int[] names = {placeholder, placeholderRes, placeholderResId, defaultImageRes, loadingResId,
                defaultResId, placeHolder, placeHolderId, loadingRes};
        for (int res : names) {
            if (res != 0 && res != UNSET) {
                return res;
            }
        }
        int[] sizeClasses = {placeholderType, displayType, displayMode, loadMode, mode};
        for (int sizeClass : sizeClasses) {
            if (sizeClass == 1) {
                return PLACEHOLDER_SMALL != 0 ? PLACEHOLDER_SMALL : smallPlaceholderRes;
            } else if (sizeClass == 2) {
                return PLACEHOLDER_MIDDLE != 0 ? PLACEHOLDER_MIDDLE : middlePlaceholderRes;
            } else if (sizeClass == 3) {
                return PLACEHOLDER_LARGE != 0 ? PLACEHOLDER_LARGE : largePlaceholderRes;
            }
        }
        return UNSET;
    }

    public int getError() {
        int[] names = {error, errorRes, errorResId};
        for (int res : names) {
            if (res != 0 && res != UNSET) {
                return res;
            }
        }
        return UNSET;
    }

    public int getPriority() {
        return priority;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getScaleType() {
        return scaleType;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getCacheStrategy() {
        return cacheMode;
    }

    public int getBackground() {
        return background;
    }

    public boolean isPlaceholderScaleTypeAsView() {
        return placeholderScaleTypeAsView;
    }
}
