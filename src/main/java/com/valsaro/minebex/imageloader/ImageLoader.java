package com.valsaro.minebex.imageloader;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.Map;

public class ImageLoader {

    /** In debug mode oversized network bitmaps throw and an unknown request target is an error. */
    public static boolean DEBUG;

    /** Set from the remote config at start-up. */
    public static boolean webpAnimEnabled;

    /** The WebP parameters of the remote config, kept as the config gave them. */
    public static Map<String, Object> webpConfig;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    /** Whether optimizeNetwork requests ask the CDN for WebP. */
    public static void setUseWebP(boolean useWebP) {
        ImageRequest.WEBP_ENABLE = useWebP;
    }

    public static void setWebpConfig(Map<String, Object> config) {
        webpConfig = config;
    }

    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /** Glide clears its disk cache only off the main thread, so this runs on its own thread. */
    public static void clearDiskCache(Context context) {
        final Glide glide = Glide.get(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    /**
     * These setters write static fields, so they affect every request made afterwards.
     */
    public static void setDnsEnabled(boolean enable) {
        ImageRequest.dnsEnabled = enable;
    }

    public static void setDnsCacheEnabled(boolean enable) {
        ImageRequest.dnsCacheEnabled = enable;
    }

    /**
     * Each fetcher copies this value on its first load. Changing it later does not reroute a
     * fetcher that has already loaded.
     */
    public static void setDnsMode(int dnsMode) {
        ImageRequest.dnsMode = dnsMode;
    }

    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }

    public static ImageRequest with(Activity activity) {
        return new ImageRequest(activity);
    }

    public static ImageRequest with(Fragment fragment) {
        return new ImageRequest(fragment);
    }

    public static ImageRequest getInstance(Context context) {
        return with(context);
    }

    public static ImageRequest withContext(Context context) {
        return with(context);
    }

    public static ImageRequest get(Context context) {
        return with(context);
    }

    public static void pause(Object target) {
        pauseRequests(target);
    }

    public static void resume(Object target) {
        resumeRequests(target);
    }

    /** The target is a Context or a Fragment; a Fragment without an Activity is skipped. */
    public static void pauseRequests(Object target) {
        Context context = contextOf(target);
        if (context != null) {
            pauseRequests(context);
        }
    }

    public static void resumeRequests(Object target) {
        Context context = contextOf(target);
        if (context != null) {
            resumeRequests(context);
        }
    }

    private static Context contextOf(Object target) {
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        return null;
    }

    /** Clears the memory cache now and the disk cache in the background. */
    public static void clearCache(Context context) {
        clearMemoryCache(context);
        clearDiskCache(context);
    }

    public static void pauseRequests(Context context) {
        GlideLoader.pauseRequests(context);
    }

    public static void resumeRequests(Context context) {
        GlideLoader.resumeRequests(context);
    }
}
