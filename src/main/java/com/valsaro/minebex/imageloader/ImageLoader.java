package com.valsaro.minebex.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class ImageLoader {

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

    public static void pauseRequests(Context context) {
        FightTabAdapter.a(context);
    }

    public static void resumeRequests(Context context) {
        FightTabAdapter.b(context);
    }
}
