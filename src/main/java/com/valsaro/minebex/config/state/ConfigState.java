/*
 * Switches derived from the online config, read from ConfigManager's current config on each call.
 */
package com.valsaro.minebex.config.state;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.MinebexConfig;

/**
 * 由在线配置得出的开关状态
 */
public class ConfigState {
    private static final ConfigState sInstance = new ConfigState();

    public static ConfigState getInstance() {
        return sInstance;
    }

    /**
     * 配置关闭了崩溃熔断时为 true；没有配置时熔断照常
     */
    public boolean isFusingDisabled() {
        MinebexConfig config = ConfigManager.getInstance().config;
        // Only the value 1 disables fusing. Any other value, or no config yet, leaves fusing on.
        return config != null && config.mFusingDisabled == 1;
    }
}
