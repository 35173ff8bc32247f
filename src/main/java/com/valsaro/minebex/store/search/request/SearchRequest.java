/*
 * Describes the product search API call, whose reply is parsed into SearchResponse. The
 * constructor sets the method name, GET and the api type. Each chained setter then puts one value
 * into the inherited mUrlParams under a fixed key, to be sent as a URL parameter.
 */
package com.valsaro.minebex.store.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.store.search.result.SearchResponse;

/**
 * 搜索商品请求
 */
public class SearchRequest extends BaseApiRequest<SearchResponse> {

    /**
     * A GET call to minebex.wpshop.item.search. The setters below add the URL parameters, and each
     * returns this so that calls can be chained.
     */
    public SearchRequest() {
        setApiMethod("minebex.wpshop.item.search");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }

    @Override
    public String getRestUrl() {
        return super.getRestUrl();
    }


    /**
     * 设置分类
     */
    public final SearchRequest setCid(int cid) {
        // Numeric parameters are stored as ints and text ones as strings. Turning them into the
        // query string is left to the base request.
        mUrlParams.put("cid", cid);
        return this;
    }

    /**
     * 设置排序
     */
    public final SearchRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    /**
     * 设置搜索关键字
     */
    public final SearchRequest setKeyword(String key) {
        mUrlParams.put("keyword", key);
        return this;
    }

    /**
     * 设置cid_flag
     */
    public final SearchRequest setCidFlag(int cidFlag) {
        mUrlParams.put("cid_flag", cidFlag);
        return this;
    }

    /**
     * 店铺id
     */
    public final SearchRequest setSellerUid(int sellerUid) {
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }

    /**
     * 品牌id列表
     */
    public final SearchRequest setBrandIds(String brandIds) {
        mUrlParams.put("brand_ids", brandIds);
        return this;
    }
}
