/*
 * Stand-in for com.handmark.pulltorefresh.library.config.PtrConfig of the in-house PullToRefresh
 * fork: the app-wide choice of loading layout class and refresh-complete delay, set once at start
 * (PtrConfig.initialize(PtrConfig.newBuilder()...)). Loading layouts that the app lists per package
 * in com.valsaro.base.pulltorefresh.HBPullExtraConfig.getConfigs() win for screens of that package.
 */
package com.handmark.pulltorefresh.library.config;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

public final class PtrConfig {

    static final String EXTRA_CONFIG_CLASS = "com.valsaro.base.pulltorefresh.HBPullExtraConfig";

    private static Builder sConfig = new Builder();
    private static List<LoadingConfigImp> sExtraConfigs;

    private PtrConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void initialize(Builder builder) {
        sConfig = builder;
    }

    public static long getCompleteDelay() {
        return sConfig.mCompleteDelay;
    }

    public static BaseLoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                                                        PullToRefreshBase.Orientation orientation, AttributeSet attrs) {
        LoadingConfigImp extra = findExtraConfig(context);
        if (extra != null) {
            BaseLoadingLayout layout = extra.getBaseLoadingLayout(context, mode, orientation, attrs);
            if (layout != null) {
                return layout;
            }
        }
        Class<? extends BaseLoadingLayout> cls = sConfig.mLoadingLayoutCls;
        if (cls == null) {
            return null;
        }
        try {
            Constructor<? extends BaseLoadingLayout> constructor = cls.getConstructor(Context.class,
                    PullToRefreshBase.Mode.class, PullToRefreshBase.Orientation.class, AttributeSet.class);
            return constructor.newInstance(context, mode, orientation, attrs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create loading layout " + cls.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<LoadingConfigImp> getExtraConfigs() {
        if (sExtraConfigs == null) {
            try {
                Class<?> cls = Class.forName(EXTRA_CONFIG_CLASS);
                sExtraConfigs = (List<LoadingConfigImp>) cls.getMethod("getConfigs").invoke(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                sExtraConfigs = Collections.emptyList();
            }
        }
        return sExtraConfigs;
    }

    private static LoadingConfigImp findExtraConfig(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof android.app.Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c == null) {
            return null;
        }
        String name = c.getClass().getName();
        for (LoadingConfigImp config : getExtraConfigs()) {
            String pkg = config.getPackageName();
            if (pkg != null && name.startsWith(pkg + ".")) {
                return config;
            }
        }
        return null;
    }

    public static final class Builder {
        Class<? extends BaseLoadingLayout> mLoadingLayoutCls;
        long mCompleteDelay;

        public Builder setLoadingLayoutCls(Class<? extends BaseLoadingLayout> cls) {
            mLoadingLayoutCls = cls;
            return this;
        }

        public Builder setCompleteDelay(long delayMillis) {
            mCompleteDelay = delayMillis;
            return this;
        }
    }
}
