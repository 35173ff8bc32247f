/*
 * PluginLoader creates each class listed in classNames and calls isEnabled.
 */
package com.valsaro.minebex.plugin;

public interface Plugin {
    String[] classNames = {
    };

    boolean isEnabled();
}
