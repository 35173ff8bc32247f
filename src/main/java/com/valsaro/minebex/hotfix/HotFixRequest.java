package com.valsaro.minebex.hotfix;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * API request for the hot-fix info that matches an app version name, with the version placed in
 * the query string.
 */
public class HotFixRequest extends BaseApiRequest<HotFixResult> {

    private String appVersion = "";

    public HotFixRequest(String appVersion) {
        this.appVersion = appVersion;
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        return String.format("http://api.shop.example/hotfix/app_android.html?app_version=%s", appVersion);
    }

}
