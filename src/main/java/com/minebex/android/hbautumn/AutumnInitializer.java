/*
 * Sets up process-wide state before any rendering. It hands the JS bridge, the image loader, the
 * data processor and the navigator to static holders. It then points the template manager
 * singleton at a template store for the given context and loads native libraries through SoLoader.
 */
package com.minebex.android.hbautumn;

import android.content.Context;

import com.minebex.android.hbautumn.js.JsBridge;
import com.minebex.android.hbautumn.js.JsBridgeImpl;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.support.DataProcessor;
import com.minebex.android.hbautumn.support.ImageHelper;
import com.minebex.android.hbautumn.support.ImageLoaderAdapter;
import com.minebex.android.hbautumn.support.Navigator;
import com.minebex.android.hbautumn.util.MapConverter;
import com.minebex.android.hbautumn.util.Router2;
import com.minebex.android.hbautumn.util.TemplateStore;
import com.facebook.soloader.SoLoader;

public final class AutumnInitializer {
    public static void initialize(Context context, JsBridge jsBridge, ImageLoaderAdapter config, DataProcessor elemConfig, Navigator routerConfig) {
        JsBridgeImpl.setJsBridgeProcess(jsBridge);
        // An image loader that is already set is kept, so later calls cannot replace it, unlike
        // the other three configs.
        if (ImageHelper.config == null) {
            ImageHelper.config = config;
        }
        MapConverter.config = elemConfig;
        Router2.config = routerConfig;
        TemplateManager tmplManager = TemplateManager.getInstance();
        tmplManager.store = TemplateStore.create(context);
        tmplManager.context = context;
        SoLoader.init(context, false);
    }
}
