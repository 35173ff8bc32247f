/*
 * Builds the request for an item's detail, parsed into ItemDetail. The URL is formed from the iid
 * stored in mUrlParams plus an optional query string.
 */
package com.valsaro.minebex.pintuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.net.BaseApiRequest;

public class ItemDetailGetRequest extends BaseApiRequest<ItemDetail> {
    /**
     * Stays empty until setQuery is called, and getRestUrl then leaves out the question mark.
     */
    private String query="";

    public ItemDetailGetRequest(){
        setApiMethod("minebex.item.detail.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        return TextUtils.isEmpty(query) ?
                String.format("%s/detail/%s.html", "http://sapi.shop.example/item", mUrlParams.get("iid")) :
                String.format("%s/detail/%s.html?"+query, "http://sapi.shop.example/item", mUrlParams.get("iid"));
    }

    public ItemDetailGetRequest setQuery(String query) {
        this.query = query;
        return this;
    }

    public ItemDetailGetRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }
}
