/*
 * Fetches the home ads list with a GET to a fixed address returned by getRestUrl.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.discovery.model.DiscoveryAdsList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

/**
 * 逛聚 Home 广告
 */
public class DiscoveryGetHomeAdsRequest extends BaseApiRequest<DiscoveryAdsList> {
    /**
     * The address embeds the app's version name, read once per instance before the constructor
     * body runs.
     */
    private String adsUrl = "http://api.shop.example/buymore/home/top_ads-" + DeviceInfo2.getVersionName(AppGlobals.getApplication()) + ".html";

    /**
     * 逛聚 Home 广告 Api
     */
    public DiscoveryGetHomeAdsRequest() {
        // No API method is set here, so the address comes only from getRestUrl.
        super();
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        return adsUrl;
    }

}
