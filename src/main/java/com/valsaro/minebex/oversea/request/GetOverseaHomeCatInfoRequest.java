/*
 * Fetches a navigation page from a caller-supplied URL template, filling its two %d slots with
 * page and pageSize in that order. The same formatted string doubles as the cache key, so each
 * page gets its own cache entry.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.oversea.model.OverseaHomeCatPageModel;

public class GetOverseaHomeCatInfoRequest extends BaseApiRequest<OverseaHomeCatPageModel> {
    public int page;
    private int pageSize = 0;
    private String url;

    public GetOverseaHomeCatInfoRequest(String url) {
        setApiType(1);
        setApiMethod("minebex.oversea.navigation.get");
        this.url = url;
    }

    @Override
    public String getRestUrl() {
        // For a logged-in user with user info, the literal text "gender_age" in the template is
        // replaced by that user's key. The result is stored back in url, so later calls no longer
        // find the placeholder.
        if (url.contains("gender_age") && UserSessionManager.hasSession() && UserSessionManager.getUserInfo() != null) {
            url = url.replace("gender_age", String.valueOf(UserSessionManager.getUserInfo().mGenderAgeKey));
        }
        return String.format(url.replace(".html", "-v46.html"), page, pageSize);

    }

    @Override
    public String getCacheKey() {
        return getRestUrl();
    }
}
