/*
 * Chooses a ViewProvider for a page and passes view creation on to it. Providers are registered in
 * one static map, keyed by part of a package name. Each helper resolves its provider once, at
 * construction. It takes the package of the Fragment's class, or of the Context's class when that
 * is an Activity, and picks a registered key contained in that package name. setProvider replaces
 * the choice afterwards. With no match, isEnabled returns false and createView returns null.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * View辅助方法的构建类. 通过构建不同的Provider以及类型. 创建View.
 */
public class PageViewHelper {

    public interface ViewProvider {

        boolean isEnabled();

        View createView(Context mContext, ViewGroup mRecyclerView);
    }

    private Fragment fragment;
    private Context context;
    private ViewProvider provider;

    /**
     * Shared by every helper. Because it is a HashMap, when several keys match, which one the
     * lookup reaches first depends on iteration order, not on registration order.
     */
    private static Map<String, ViewProvider> providers = new HashMap<>();

    public PageViewHelper(Context context) {
        this.context = context;
        // provider is still null at this point, so resolveProvider always falls through to the
        // package lookup during construction.
        this.provider = resolveProvider();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PageViewHelper(Fragment fragment) {
        this.fragment = fragment;
        this.provider = resolveProvider();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 查看Provider是否开启
     *
     * @return true - 开启, false - 未开启
     */
    public boolean isEnabled() {
        return provider != null && provider.isEnabled();
    }

    /**
     * 创建View
     */
    public View createView(Context context, ViewGroup parent) {
        return provider == null ? null : provider.createView(context, parent);
    }

    /**
     * 设置provider
     */
    public void setProvider(ViewProvider provider) {
        this.provider = provider;
    }

    /**
     * 注册provider
     *
     * @param packageName 包名
     */
    public static void registerProvider(String packageName, ViewProvider provider) {
        // The first registration for a name wins: a later call with the same package name is
        // ignored, and empty names are never stored.
        if (!TextUtils.isEmpty(packageName)
                && providers != null
                && !providers.containsKey(packageName)) {
            providers.put(packageName, provider);
        }
    }

    private ViewProvider resolveProvider() {
        return provider == null ? providerByPackage() : provider;
    }

    private ViewProvider providerByPackage() {
        String packagename = null;
        if (fragment != null) {
            // Only one of fragment and context is set, depending on which constructor ran; the
            // fragment branch is checked first.
            packagename = fragment.getClass().getPackage().getName();
        } else if (context instanceof Activity) {
            packagename = context.getClass().getPackage().getName();
        } else {
            // A Context that is not an Activity, such as an application context, resolves to no
            // provider.
            return null;
        }

        if (!TextUtils.isEmpty(packagename)) {
            Iterator<String> iterator = providers.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // This is a substring match. For example, key "com.a" matches package "com.a.b",
                // and it also matches "com.ab".
                if (packagename.contains(name)) {
                    return providers.get(name);
                }
            }
        } else {
            Log.d("CompletedFooter", "activity class name get failed!");
        }
        return null;
    }
}
