/*
 * Loads stock data for one item through a path URL whose only slot is the iid given to setId.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetItemSKURequest extends BaseApiRequest<SKU> {

    public GetItemSKURequest() {
        this.setApiMethod("minebex.item.stock.get");
        this.setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // An iid of 1001 gives /item/stock/1001.html. Without setId the slot reads null.
        return String.format("http://sapi.mall.example/item" + "/stock/%d.html",
                mUrlParams.get("iid"));
    }

    public GetItemSKURequest setId(int id) {
        mUrlParams.put("iid", id);
        return this;
    }
}
