/*
 * Requests stock for several items at once. The iids string is sent as a URL parameter to the
 * stock method, and the reply is parsed as an SKUList.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.SKUList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetSKUListRequest extends BaseApiRequest<SKUList> {

    public GetSKUListRequest() {
        this.setApiMethod("minebex.item.stock.get");
    }

    public GetSKUListRequest setIds(String iids) {
        mUrlParams.put("iids", iids);
        return this;
    }

}
