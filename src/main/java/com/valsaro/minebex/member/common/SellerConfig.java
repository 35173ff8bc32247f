/*
 * Gson-mapped seller settings read from ConfigManager and exposed through static getters that
 * never return null. Each getter uses a fallback when the manager, the config object or the field
 * is missing or empty.
 */
package com.valsaro.minebex.member.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class SellerConfig {

    @SerializedName("user_register_coupon_tip")
    private String couponTip;

    /**
     * Returns an empty string when no coupon tip is set.
     */
    public static String getCouponTip() {
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(SellerConfig.class) != null) {
            String tip = ((SellerConfig) ConfigManager.getInstance().getConfig(SellerConfig.class)).couponTip;
            if (!TextUtils.isEmpty(tip)) {
                return tip;
            }
        }
        return "";
    }

    @SerializedName("management_announcement_link")
    private String announcementLink;

    /**
     * Returns the configured link if it is not empty, otherwise the built-in default page.
     */
    public static String getAnnouncementLink() {
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(SellerConfig.class) != null) {
            String link = ((SellerConfig) ConfigManager.getInstance().getConfig(SellerConfig.class)).announcementLink;
            if (!TextUtils.isEmpty(link)) {
                return link;
            }
        }
        // 默认地址
        return "https://m.seller.example/n/seller/management_announcement.html";
    }

}
