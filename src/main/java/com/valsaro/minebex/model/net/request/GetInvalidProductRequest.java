/*
 * Fetches the cart's invalid items with a GET, paged through the page and page_size URL
 * parameters. Both setters can be chained, and the reply is parsed as an InvalidCartItemList.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.InvalidCartItemList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetInvalidProductRequest extends BaseApiRequest<InvalidCartItemList> {
    public GetInvalidProductRequest() {
        setApiMethod("minebex.cart.invalid.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetInvalidProductRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetInvalidProductRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }


}
