/*
 * Builds a paged GET request for the discovery popular-products list, typed to
 * DiscoveryPopularProductModel. setPage stores the page in mUrlParams and getRestUrl reads it back
 * to fill the URL path.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryPopularProductModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 发现页 爆款商品列表
 */
public class DiscoveryPopularProductGetRequest extends BaseApiRequest<DiscoveryPopularProductModel> {

    /**
     * The page number replaces %d, so page 2 gives a path ending in /2.html.
     */
    private String restUrlFormat = "http://sapi.shop.example/discovery/popular_products_get/%d.html";

    public DiscoveryPopularProductGetRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        // Seeds page 1 so the URL can be formed before any setPage call.
        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        return String.format(restUrlFormat, mUrlParams.get("page"));
    }

    public DiscoveryPopularProductGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
