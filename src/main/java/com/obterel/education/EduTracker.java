/*
 * Sends click events to AnalyseManager from key/value pairs, tagged with the simple class name of
 * the page last passed to attach. It also sizes a status-bar placeholder and forwards screen-width
 * and channel-name lookups to shared helpers.
 */
package com.obterel.education;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.util.ShareUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 早教音频页面的埋点和界面辅助：trackEvent 按 key、value 成对的参数上报点击事件，附带最近 attach 的页面名。
 */
public final class EduTracker {

    /**
     * A weak reference, so remembering the page does not keep a finished Activity alive.
     */
    private static WeakReference<Activity> pageRef;

    private EduTracker() {
    }

    /**
     * 记下当前页面，之后的事件带上它的类名
     */
    public static void attach(Activity activity) {
        pageRef = new WeakReference<>(activity);
    }

    /**
     * kvs 为 key, value, key, value...；落单的最后一个 key 被忽略
     */
    public static void trackEvent(Object... kvs) {
        Map<String, Object> params = new HashMap<>();
        // Keys go through String.valueOf. Example: ("a", 1, "b") becomes {a=1}. Duplicate keys
        // keep the last value.
        for (int i = 0; i + 1 < kvs.length; i += 2) {
            params.put(String.valueOf(kvs[i]), kvs[i + 1]);
        }
        Activity page = pageRef == null ? null : pageRef.get();
        // A "page" passed by the caller wins over the attached Activity's name. The page is
        // dropped once the Activity has been collected.
        if (page != null && !params.containsKey("page")) {
            params.put("page", page.getClass().getSimpleName());
        }
        // Every event is sent under the single name "event_click"; only the params tell events
        // apart.
        AnalyseManager.getInstance().trackEvent("event_click", params);
    }

    /**
     * 沉浸式状态栏（Android 4.4 起）时，把占位 view 撑到状态栏高度；否则隐藏占位
     */
    public static void adjustStatusBar(Activity activity, View placeholder) {
        if (placeholder == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            // Without layout params the height is left as is, but the placeholder is still made
            // visible.
            if (params != null) {
                params.height = DisplayUtils.getStatusBarHeight(activity);
                placeholder.setLayoutParams(params);
            }
            placeholder.setVisibility(View.VISIBLE);
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

    public static int getScreenWidth(Activity activity) {
        return DisplayUtils.getScreenWidth(activity);
    }

    public static String getSharePlatformName(int shareType) {
        return ShareUtils.getChannelName(shareType);
    }
}
