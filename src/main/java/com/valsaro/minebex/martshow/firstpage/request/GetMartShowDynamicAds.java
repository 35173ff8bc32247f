/*
 * Requests the dynamic ads for the martshow first page. The ad id is fixed in the REST URL, and a
 * user tag is picked from the login state.
 */
package com.valsaro.minebex.martshow.firstpage.request;

import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicAds;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.PrefUtils;

public class GetMartShowDynamicAds extends BaseApiRequest<MartShowDynamicAds> {

    public GetMartShowDynamicAds() {
        setApiMethod("minebex.martshow.dynamic.ads.get");
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        String adId = "2_5_443_448";
        int userTag;

        // A stored flag that reads 0 when it was never written; it separates users who never
        // logged in from those who did.
        int isLogin = PrefUtils.get(AppGlobals.getApplication(), "history_login", 0);
        // Logged-in users send their real tag. Logged-out users send one of two fixed large
        // values, chosen by whether history_login is 0.
        if (AccountManager.isLoggedIn()) {
            userTag = UserTagManager.getInstance().getUserTag();
        } else if (isLogin == 0) {
            userTag = 2147483646;
        } else {
            userTag = 2147483647;
        }
        String finalUrl = String.format("%s/ads/app.html?user_tag=%d&ad_id=%s", "http://api.example",
                userTag, adId);
        return finalUrl;
    }
}
