package com.valsaro.minebex.automation;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * Debug switch of the automation data (nezha view tags), kept in preferences across launches.
 */
public final class AutoDataManager {

    private static final String KEY_DEBUG = "auto_data_debug";

    private static final AutoDataManager INSTANCE = new AutoDataManager();

    public static AutoDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return PreferenceUtils.getBoolean2(AppGlobals.getApplication(), KEY_DEBUG);
    }

    public void debug(boolean debug) {
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), KEY_DEBUG, debug);
    }
}
