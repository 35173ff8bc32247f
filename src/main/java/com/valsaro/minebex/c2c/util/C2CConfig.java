/*
 * Config section that Gson fills from the named JSON keys: an A/B test map and a list of home
 * tabs, both read through ConfigManager.
 */
package com.valsaro.minebex.c2c.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.C2CHomeTab;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;
import java.util.Map;

public class C2CConfig {
    @Expose
    @SerializedName("c2c_profile_home_h5im_ab_tests")
    private Map abTests;

    /**
     * Returns true only when the config is loaded and its map holds a Boolean true under "enable".
     * A missing manager or config, a null map, or a non-Boolean value such as the string "true"
     * all give false.
     */
    public static boolean isAbEnabled() {
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(C2CConfig.class) != null) {
            Map map = ConfigManager.getInstance().getConfig(C2CConfig.class).abTests;
            if (map != null && map.get("enable") instanceof Boolean) {
                return (Boolean) map.get("enable");
            }
        }
        return false;
    }
    /**
     * 红人Tab配置
     */
    @Expose
    @SerializedName("hongren_cate_tab")
    public List<C2CHomeTab> hongrenCateTabs;
}
