/*
 * Fetches one page of the user's addresses into AddressList. Paging values go into URL parameters,
 * not the body, and the request type is left at the base class default.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.AddressList;

public class GetAddressListRequest extends BaseApiRequest<AddressList> {

    public GetAddressListRequest() {
        super();
        setApiMethod("minebex.user.address.get");
    }

    public GetAddressListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetAddressListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
