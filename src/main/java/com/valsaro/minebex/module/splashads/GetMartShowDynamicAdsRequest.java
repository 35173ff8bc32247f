/*
 * Builds the ad-page request whose URL carries a user_tag chosen from the login state. The
 * constructor fixes the API method and type, and getRestUrl picks the tag each time the URL is
 * built. Logged-in users send the tag held by UserTagManager.
 */
package com.valsaro.minebex.module.splashads;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.PrefUtils;

public class GetMartShowDynamicAdsRequest extends BaseApiRequest<SplashAds> {

    public GetMartShowDynamicAdsRequest() {
        setApiMethod("minebex.martshow.dynamic.ads.get");
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        // history_login reads as 0 when it was never stored, which selects 2147483646 below; any
        // other stored value selects Integer.MAX_VALUE.
        int loginStatus = PrefUtils.get(AppGlobals.getApplication(), "history_login", 0);
        int userTag;
        if (AccountManager.isLoggedIn()) {
            userTag = UserTagManager.getInstance().getUserTag();
        } else {
            // Logged-out users are tagged by whether they have ever logged in
            userTag = loginStatus == 0 ? 2147483646 : Integer.MAX_VALUE;
        }
        return String.format("%s/ads/app.html?user_tag=%d&ad_id=7", "http://sapi.shop.example", userTag);
    }
}
