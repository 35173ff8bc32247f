/*
 * Activity-limit policy whose numbers come from the remote JSON config, using the keys on its
 * annotated fields. Each limit uses the configured value when it is positive and a built-in
 * default otherwise, choosing the small or large variant from ProcessInfo's memory checks. With no
 * ConfigManager or no parsed config, every limit falls back to its default and the policy stays
 * enabled.
 */
package com.valsaro.minebex.activitystack;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

/**
 * Every rule reads the current config from ConfigManager rather than this instance's fields.
 * Config updates therefore apply without registering again.
 */
public class ConfigStackPolicy extends DefaultStackPolicy {

    /**
     * Once a config is present, only the value 1 enables stack management.
     */
    @SerializedName("ah_open")
    private int ahOpen;
    @SerializedName("am_l_count")
    private int amLargeCount;
    @SerializedName("am_s_count")
    private int amSmallCount;
    @SerializedName("weex_l_count")
    private int weexLargeCount;
    @SerializedName("weex_s_count")
    private int weexSmallCount;
    @SerializedName("detail_l_count")
    private int detailLargeCount;
    @SerializedName("detail_s_count")
    private int detailSmallCount;

    /**
     * Returns true when no manager or config is available, so a missing config never turns stack
     * management off.
     */
    @Override
    public final boolean isEnabled() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            ConfigStackPolicy config = configManager.getConfig(ConfigStackPolicy.class);
            if (config != null) {
                return config.ahOpen == 1;
            }
        }
        return true;
    }

    /**
     * Any class whose name contains PayNewActivity is unlimited. The two WXDevActivity names and
     * WebViewActivity get weex_s_count (default 4) on low-memory devices and weex_l_count (default
     * 5) otherwise. The detail page and every other class get detail_s_count (default 2) or
     * detail_l_count (default 3). Any exception, such as a null activity, makes the class
     * unlimited.
     */
    @Override
    public final int getPriority(Activity activity) {
        try {
            String name = activity.getClass().getName();
            if (name.contains("PayNewActivity")) {
                return Integer.MAX_VALUE;
            } else if ("com.valsaro.minebex.pdtdetail.PdtDetailActivity".equals(name)) {
                return ProcessInfo.isLowMemoryDevice() ? getDetailSmallLimit() : getDetailLargeLimit();
            } else if ("com.valsaro.minebex.weex.WXDevActivity".equals(name)
                    || "com.valsaro.minebex.activity.WXDevActivity".equals(name) || "com.valsaro.minebex.activity.WebViewActivity".equals(name)) {
                if (ProcessInfo.isLowMemoryDevice()) {
                    ConfigManager configManager = ConfigManager.getInstance();
                    ConfigStackPolicy config;
                    int count = 0;
                    if (configManager != null && (config = configManager.getConfig(ConfigStackPolicy.class)) != null) {
                        count = config.weexSmallCount;
                    }
                    if (count <= 0) {
                        count = 4;
                    }
                    return count;
                } else {
                    ConfigManager configManager = ConfigManager.getInstance();
                    ConfigStackPolicy config;
                    int count = 0;
                    if (configManager != null && (config = configManager.getConfig(ConfigStackPolicy.class)) != null) {
                        count = config.weexLargeCount;
                    }
                    if (count <= 0) {
                        count = 5;
                    }
                    return count;
                }
            } else {
                return ProcessInfo.isLowMemoryDevice() ? getDetailSmallLimit() : getDetailLargeLimit();
            }
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Gson leaves an int field at 0 when its key is absent, so a missing, zero or negative
     * detail_l_count gives 3.
     */
    private static int getDetailLargeLimit() {
        ConfigManager configManager = ConfigManager.getInstance();
        ConfigStackPolicy config;
        int count = 0;
        if (configManager != null && (config = configManager.getConfig(ConfigStackPolicy.class)) != null) {
            count = config.detailLargeCount;
        }
        if (count <= 0) {
            count = 3;
        }
        return count;
    }

    private static int getDetailSmallLimit() {
        ConfigManager configManager = ConfigManager.getInstance();
        ConfigStackPolicy config;
        int count = 0;
        if (configManager != null && (config = configManager.getConfig(ConfigStackPolicy.class)) != null) {
            count = config.detailSmallCount;
        }
        if (count <= 0) {
            count = 2;
        }
        return count;
    }

    /**
     * Under memory pressure, uses am_s_count (default 4) and also requests a collection with
     * System.gc(); otherwise uses am_l_count (default 15). Memory is re-read on each call, so the
     * total can differ between one activity creation and the next.
     */
    @Override
    public final int getMaxCount() {
        int count;
        if (ProcessInfo.isMemoryTight()) {
            ConfigManager configManager = ConfigManager.getInstance();
            ConfigStackPolicy config;
            count = 0;
            if (configManager != null && (config = configManager.getConfig(ConfigStackPolicy.class)) != null) {
                count = config.amSmallCount;
            }
            if (count <= 0) {
                count = 4;
            }
            System.gc();
        } else {
            ConfigManager configManager = ConfigManager.getInstance();
            ConfigStackPolicy config;
            count = 0;
            if (configManager != null && (config = configManager.getConfig(ConfigStackPolicy.class)) != null) {
                count = config.amLargeCount;
            }
            if (count <= 0) {
                count = 15;
            }
        }
        return count;
    }

    /**
     * Adds one exclusion to the default rules: the exact HomeActivity class is never counted
     * toward, or finished by, the total limit.
     */
    @Override
    public final boolean isManaged(Activity activity) {
        boolean isBaseActivity = super.isManaged(activity);
        return isBaseActivity && !("com.valsaro.minebex.activity.HomeActivity".equals(activity.getClass().getName()));
    }
}
