/*
 * Reads the one-click login switch from the config object ConfigManager holds. It counts as on
 * only when enable_one_click_login is exactly 1.
 */
package com.valsaro.minebex.member.login.geyan;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

/**
 * 一键登录配置
 */
public class OneClickLoginConfig {

    /**
     * Defaults to 0, so a config without this key leaves one-click login off.
     */
    @SerializedName("enable_one_click_login")
    private int enableOneClickLogin = 0;

    /**
     * 是否支持一键登录
     */
    public static final boolean isOneClickLoginEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            OneClickLoginConfig loginConfig = manager.getConfig(OneClickLoginConfig.class);
            if (loginConfig != null) {
                return loginConfig.enableOneClickLogin == 1;
            }
        }
        // Reached when there is no ConfigManager instance or no loaded config of this type.
        return false;
    }

}
