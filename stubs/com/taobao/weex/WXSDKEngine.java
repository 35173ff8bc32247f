/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the engine keeps its configuration, custom options and the registered module, component and DOM classes,
 * but runs no JS, so nothing ever calls them.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, String> customOptions = new HashMap<>();
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();
    private static final Map<String, Class<? extends WXDomObject>> domObjects = new HashMap<>();

    public static synchronized void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static synchronized void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(name, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type or class is null");
        }
        components.put(type, componentClass);
        return true;
    }

    public static synchronized boolean registerDomObject(String type, Class<? extends WXDomObject> domClass) throws WXException {
        if (type == null || domClass == null) {
            throw new WXException("dom type or class is null");
        }
        domObjects.put(type, domClass);
        return true;
    }
}
