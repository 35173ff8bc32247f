package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.MinebexConfig;

/**
 * Opens the privacy policy, the user agreement and other policy pages in the in-app web view.
 */
public final class PrivacyPolicyUtils {

    private static final String PRIVACY_URL =
            "http://mp.shop.example/hms2_page_n/privacypolicy/privacypolicy.html?display_share=false";
    private static final String AGREEMENT_URL =
            "http://m.shop.example/login/agreement.html?display_share=false";

    /** Routes the target: a route URL opens its screen, a web URL the web view. Empty does nothing. */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HBRouter.open(context, url);
    }

    /** The privacy policy; the config's privacy URL wins over the built-in page. */
    public static void openPrivacyPolicy(Context context) {
        String target = PRIVACY_URL;
        if (ConfigManager.getInstance() != null
                && ConfigManager.getInstance().getConfig(MinebexConfig.class) != null
                && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl)) {
            target = ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl;
        }
        openWebPage(context, target, context.getString(com.valsaro.minebex.beibeiapp.R.string.member_policy_of_privacy));
    }

    public static void openUserAgreement(Context context) {
        openWebPage(context, AGREEMENT_URL, context.getString(com.valsaro.minebex.beibeiapp.R.string.member_deal_with_user));
    }

    private static void openWebPage(Context context, String url, String title) {
        HBRouter.open(context, String.format("minebex://bb/base/webview?url=%s&title=%s", url, title));
    }
}
