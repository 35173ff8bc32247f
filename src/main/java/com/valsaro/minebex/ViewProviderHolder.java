/*
 * Chooses a registered ViewProvider for a host screen and forwards isAvailable and createView to
 * it. Providers are registered statically under a flavor string. Each holder resolves its provider
 * once, in its constructor, by finding a flavor contained in the host's package name.
 * Registrations made after construction therefore never reach an existing holder, and when nothing
 * matches, isAvailable is false and createView returns null.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public final class ViewProviderHolder {
    public ViewProvider provider;

    private Fragment fragment;
    private Context context;

    public interface ViewProvider {
        public boolean isAvailable();

        public View createView(Context context, ViewGroup root);
    }

    public ViewProviderHolder(Context context) {
        this.context = context;
        provider = resolveProvider();
    }

    public ViewProviderHolder(Fragment fragment) {
        this.fragment = fragment;
        provider = resolveProvider();
    }

    public final boolean isAvailable() {
        return provider != null && provider.isAvailable();
    }

    public final View createView(Context context, ViewGroup root) {
        if (provider == null) return null;
        return provider.createView(context, root);
    }

    private static Map<String, ViewProvider> providers = new HashMap<String, ViewProvider>();

    /**
     * The first registration for a flavor wins; later registrations for it, and any empty flavor,
     * are ignored.
     */
    public static void register(String flavor, ViewProvider provider) {
        if (TextUtils.isEmpty(flavor)) return;
        if (providers == null) return;
        if (!providers.containsKey(flavor))
            providers.put(flavor, provider);
    }

    private ViewProvider resolveProvider() {
        if (provider == null)
            provider = findProviderByPackage();
        return provider;
    }

    /** 按宿主所在包名匹配已注册的 provider */
    private ViewProvider findProviderByPackage() {
        String pkg = "";
        // A Fragment host takes precedence over the Context, and a Context that is not an Activity
        // yields no provider.
        if (fragment != null) {
            pkg = fragment.getClass().getPackage().getName();
        } else if (context instanceof Activity) {
            pkg = context.getClass().getPackage().getName();
        } else {
            return null;
        }
        if (TextUtils.isEmpty(pkg)) return null;
        // This is a substring match: the package com.valsaro.minebex.foo.ui matches the flavor
        // "foo". When several flavors match, HashMap iteration order decides which provider is
        // returned.
        for (String flavor : providers.keySet()) {
            if (pkg.contains(flavor)) {
                return providers.get(flavor);
            }
        }
        return null;
    }
}
