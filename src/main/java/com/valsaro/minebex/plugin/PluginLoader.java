/*
 * Creates each class named in Plugin.classNames through Plugin's class loader and calls isEnabled,
 * discarding the result.
 */
package com.valsaro.minebex.plugin;

import com.valsaro.android.nuwa.Hack;

public class PluginLoader {
    public PluginLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void loadPlugins() {
        // One catch wraps the whole loop, so the first failing class stops the rest silently.
        try {
            ClassLoader classLoader = Plugin.class.getClassLoader();
            for (String className : Plugin.classNames) {
                Plugin plugin = (Plugin) classLoader.loadClass(className).newInstance();
                plugin.isEnabled();
            }
        } catch (Throwable e) {
        }
    }
}
