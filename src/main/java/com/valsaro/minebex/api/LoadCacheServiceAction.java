/*
 * Starts LoadCacheServcie through ServiceLauncher when there is a current activity to use as the
 * context and ConfigManager reports the hybrid cache as enabled; otherwise it does nothing. It
 * returns null in every case.
 */
package com.valsaro.minebex.api;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;
import com.valsaro.minebex.utils.ServiceLauncher;

public class LoadCacheServiceAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        Activity act = AppGlobals.getCurrentActivity();
        if (act != null) {
            if (ConfigManager.getInstance().isHybridCacheEnable()) {
                ServiceLauncher.startService(act, new Intent(act, LoadCacheServcie.class));
            }
        }
        return null;
    }
}
