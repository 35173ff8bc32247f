/*
 * Supplies the sale and community agreement page addresses. Each getter prefers the value from the
 * remote ConfigModel and falls back to a built-in default when the config is absent or the field
 * is empty.
 */
package com.valsaro.minebex.idle;

import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.idle.complain.model.ConfigModel;

public final class IdleAgreementUrls {
    private static final String defaultSaleAgreementUrl =
            "https://mp.shop.example/hms2_page_n/xianzhibangzhuyufankui/anquantishi.html";

    private static final String defaultCommunityAgreementUrl =
            "http://m.shop.example/login/community.html?display_share=false";

    public static String getSaleAgreementUrl() {
        ConfigModel model = ConfigManager.getInstance().getConfig(ConfigModel.class);
        // A null model and a null or empty field both fall through to the default, so a blank
        // server value never replaces the built-in address.
        if (model != null && !TextUtils.isEmpty(model.idleSaleAgreementUrl)) {
            return model.idleSaleAgreementUrl;
        }
        return defaultSaleAgreementUrl;
    }

    public static String getCommunityAgreementUrl() {
        ConfigModel model = ConfigManager.getInstance().getConfig(ConfigModel.class);
        if (model != null && !TextUtils.isEmpty(model.communityUseAgreementUrl)) {
            return model.communityUseAgreementUrl;
        }
        return defaultCommunityAgreementUrl;
    }
}
