/*
 * Requests stock and SKU data for one item id through a fixed router path.
 */
package com.valsaro.minebex.pdtdetail.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pdtdetail.model.SKU;

public class GetItemSKURequest extends BaseApiRequest<SKU> {
    public int iid;
    public GetItemSKURequest() {
        setApiMethod("minebex.item.stock.v2.get");
        setApiType(0);
    }

    /**
     * Puts the id into the URL parameters and also into the public iid field, so code holding the
     * request can read back which item it was for.
     */
    public final GetItemSKURequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        this.iid = iid;
        return this;
    }

    /**
     * A null or empty group-buy type leaves the pintuan_type parameter off the request.
     */
    public final GetItemSKURequest setPintuanType(String pintuanType) {
        if (!TextUtils.isEmpty(pintuanType)) {
            mUrlParams.put("pintuan_type", pintuanType);
        }
        return this;
    }

    @Override
    public String getRouter() {
        return "bb/base/product";
    }
}
