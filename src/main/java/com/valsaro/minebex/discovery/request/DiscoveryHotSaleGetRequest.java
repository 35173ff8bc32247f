/*
 * Builds the GET request for hot-sale discovery products, typed to DiscoveryHotSaleModel. The page
 * number kept in mUrlParams is written into the URL path.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryHotSaleModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 发现页 热销商品
 */
public class DiscoveryHotSaleGetRequest extends BaseApiRequest<DiscoveryHotSaleModel> {

    /**
     * The single %d takes the page value, so page 3 gives a path ending in /3.html.
     */
    private String restUrlFormat = "http://sapi.shop.example/discovery/hot_products_get/%d.html";

    public DiscoveryHotSaleGetRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        // Defaults to page 1, so getRestUrl finds a page value even if setPage is never called.
        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        return String.format(restUrlFormat, mUrlParams.get("page"));
    }

    public DiscoveryHotSaleGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
