/*
 * A GET request for a shop's home header data, parsed as StoreTopModel. Its path is built from
 * shopId, subId and a sort key.
 */
package com.valsaro.minebex.store.home.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.store.home.model.StoreTopModel;

public class GetStoreTopRequest extends BaseApiRequest<StoreTopModel> {


    // 店铺id
    public String shopId;

    public String subId = "";

    private String sortKey = "0";

    public GetStoreTopRequest() {
        setApiMethod("minebex.module.martmall.wp.home.v69");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetStoreTopRequest setSortKey(String sortKey) {
        // A null or empty key falls back to "0", so the sort segment of the path is never blank.
        // It returns this so calls can be chained.
        this.sortKey = TextUtils.isEmpty(sortKey) ? "0" : sortKey;
        return this;
    }

    @Override
    public String getRestUrl() {
        // For shop "s1", the default empty subId and default sort, the tail reads s1--0.html.
        return String.format("%s/wpshop/home/v69/%s-%s-%s.html", "http://api.shop.example", shopId, subId, sortKey);
    }

}
