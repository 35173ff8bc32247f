/*
 * Builds fragment argument bundles that carry the analytics router under AnalyseFragment's key.
 */
package com.valsaro.minebex.tuan.util;

import android.os.Bundle;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

/**
 * 页面参数
 */
public final class TuanBundleUtils {

    private TuanBundleUtils() {
    }

    /**
     * 把打点用的 router 放进 bundle，返回同一个 bundle
     */
    public static Bundle withRouter(Bundle bundle, String router) {
        bundle.putString(AnalyseFragment.AnalyseRouter, router);
        return bundle;
    }

    /**
     * 页面参数：复制 extras（可为 null）并带上打点用的 router
     */
    public static Bundle buildArgs(Bundle extras, String router) {
        // Copying extras into a new Bundle keeps the caller's bundle unchanged when the router is
        // added.
        return withRouter(extras != null ? new Bundle(extras) : new Bundle(), router);
    }
}
