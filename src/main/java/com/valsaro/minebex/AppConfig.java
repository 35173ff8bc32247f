/*
 * Holds app settings that Gson fills from JSON by their @SerializedName keys and that callers read
 * back through ConfigManager.getConfig(AppConfig.class). It also provides a fixed list of
 * bottom-tab titles.
 */
package com.valsaro.minebex;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.NoticeProtocolModel;
import com.valsaro.minebex.utils.AppUtils3;

public class AppConfig {

    @SerializedName("perf_apd_log_enable")
    public int perfApdLogEnable = 1;

    @SerializedName("beidai_ocr_img_max_size_v2")
    private String beidaiOcrImgMaxSize;

    @SerializedName("scrren_shot_feedback_open")
    private int screenShotFeedbackOpen = 0;

    @SerializedName("down_yuerbao_url")
    public String downYuerbaoUrl;

    @SerializedName("home_captain_tab_switch")
    public boolean homeCaptainTabSwitch;

    @SerializedName("home_bottom_tab_names_v933")
    public String homeBottomTabNames;

    public String[] tabList;
    public String[] tabTitles;

    /**
     * Splits a fixed comma-separated literal, so each call returns a new array of the same four
     * titles in this order.
     */
    public static String[] getTabNames() {
        return "今日特卖,VIP,购物车,我的".split(",");
    }

    @SerializedName("bb_mine_setting_about_notice")
    public NoticeProtocolModel noticeProtocol;

    @SerializedName("h5_console_error_disable")
    public boolean h5ConsoleErrorDisable;

    @SerializedName("h5_to_native_black_list")
    public String h5ToNativeBlackList;

    /**
     * Reads the current AppConfig from ConfigManager and parses its beidai_ocr_img_max_size_v2
     * string with AppUtils3.parseIntSafe. If the manager or the config is missing, or the string
     * is null or empty, it returns 300000 instead.
     */
    public static int getTimeout() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            AppConfig config = manager.getConfig(AppConfig.class);
            if (config != null && !TextUtils.isEmpty(config.beidaiOcrImgMaxSize)) {
                return AppUtils3.parseIntSafe(config.beidaiOcrImgMaxSize);
            }
        }
        return 300000;
    }
}
