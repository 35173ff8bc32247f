/*
 * Cart settings read from config JSON: a cart login prompt with built-in text when the configured
 * one is empty, and a flag that disables the new VIP UI.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class CartConfig {

	@SerializedName("cart_login_desc")
	private String cartLoginDesc;

    @SerializedName("minebex_cart_oc_vip_ui_new_disable")
    private boolean vipUiNewDisabled;

	public String getCartLoginDesc() {
		if (TextUtils.isEmpty(cartLoginDesc)) {
			return "您还没有登录示例商城，请先登录哦~";
		}
		return cartLoginDesc;
	}

    /**
     * A missing manager or cart config yields false, so the new UI stays on by default.
     */
    public static boolean isVipUiNewDisabled() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        CartConfig config = configManager.getConfig(CartConfig.class);
        if (config != null && config.vipUiNewDisabled) {
            return true;
        }
        return false;
    }
}
