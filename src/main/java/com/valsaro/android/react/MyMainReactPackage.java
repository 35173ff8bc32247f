/*
 * Builds the React Native package that registers native modules and view managers, with a fixed
 * module list and a way to swap out default view managers. The constructor stores a map from
 * default manager classes to replacement instances. createViewManagers reads that map on each
 * call, drops each default whose exact class is a key, and appends the replacements.
 */
package com.valsaro.android.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.clipboard.ClipboardModule;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.modules.intent.IntentModule;
import com.facebook.react.modules.location.LocationModule;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.modules.storage.AsyncStorageModule;
import com.facebook.react.modules.toast.ToastModule;
import com.facebook.react.modules.websocket.WebSocketModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyMainReactPackage extends MainReactPackage {

    /**
     * Keys are view manager classes to remove from the parent's list; values are the managers
     * added in their place. May be null.
     */
    private final Map<Class, ? extends ViewManager> mCustom;

    public MyMainReactPackage(Map<Class, ? extends ViewManager> custom) {
        super();
        mCustom = custom;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns exactly these eight modules instead of whatever the parent would register.
        return Arrays.<NativeModule>asList(
                new AsyncStorageModule(reactContext),
                new ClipboardModule(reactContext),
                new FrescoModule(reactContext),
                new IntentModule(reactContext),
                new LocationModule(reactContext),
                new NetworkingModule(reactContext),
                new WebSocketModule(reactContext),
                new ToastModule(reactContext)
        );

    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A null or empty map falls through to the parent's list unchanged.
        if (mCustom != null && mCustom.size() != 0) {
            List<ViewManager> result = new ArrayList<ViewManager>();
            List<ViewManager> defaultManagers = super.createViewManagers(reactContext);
            result.addAll(defaultManagers);
            // drop default managers that are replaced by a custom one
            Iterator<ViewManager> iter = result.iterator();
            while (iter.hasNext()) {
                ViewManager newManager = iter.next();
                // Matching uses the manager's exact runtime class, so a subclass of a key is kept.
                // Example: a ReactImageManager key removes the default image manager.
                if (mCustom.containsKey(newManager.getClass())) {
                    iter.remove();
                }
            }
            Collection<? extends ViewManager> custom = mCustom.values();
            // Replacements go at the end, and every value is added even if its key matched no
            // default.
            result.addAll(custom);
            return result;
        } else { return super.createViewManagers(reactContext); }
    }
}
