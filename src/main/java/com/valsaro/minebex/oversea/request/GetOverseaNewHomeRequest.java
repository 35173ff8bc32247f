/*
 * Requests a home page whose path combines the app version code, the page number and topId. The
 * path is reused as the cache key, so each app version and page is cached apart.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.oversea.model.HomeList;
import com.valsaro.minebex.utils.DeviceInfo2;

public class GetOverseaNewHomeRequest extends BaseApiRequest<HomeList> {
    /**
     * Read once when the class loads, from the application's version code.
     */
    private static final int versionNumber = DeviceInfo2.getVersionCode(AppGlobals.getApplication());

    public GetOverseaNewHomeRequest() {
        setApiType(1);
        setApiMethod("minebex.oversea.home.get");
    }

    public final GetOverseaNewHomeRequest setPage(int page) {
        this.mUrlParams.put("page", page);
        return this;
    }

    @Override
    public String getRestUrl() {
        // A missing topId is written as the string "0".
        return String.format("%s/home/%d-%d-%s.html", "http://sapi.shop.example/oversea", versionNumber, mUrlParams.get("page"), mUrlParams.get("topId") != null ? mUrlParams.get("topId") : "0");
    }

    @Override
    public String getCacheKey() {
        return getRestUrl();
    }
}
