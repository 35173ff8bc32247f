/*
 * Request for an item's stock data, parsed into SKU; the item id set through setIid is both a URL
 * parameter and part of the REST path.
 */
package com.valsaro.minebex.martshow.productdetail.request;

import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetItemSKURequest extends BaseApiRequest<SKU> {

    public GetItemSKURequest() {
        setApiMethod("minebex.item.stock.get");
        setApiType(1);
    }

    public GetItemSKURequest setIid(int iid) {
        mUrlParams.put("iid",iid);
        return this;
    }

    /**
     * The path is built from the stored "iid" parameter, so setIid has to run before the URL is
     * built.
     */
    @Override
    protected String getRestUrl() {
        return String.format("%s/stock/%d.html", "http://sapi.shop.example/item", mUrlParams.get("iid"));
    }
}
