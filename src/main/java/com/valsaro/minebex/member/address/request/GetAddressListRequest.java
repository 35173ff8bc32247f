/*
 * Request for one page of the user's addresses, parsed into AddressList. Page and page size go in
 * the URL parameters rather than the body, and both setters return this so calls can be chained.
 */
package com.valsaro.minebex.member.address.request;

import com.valsaro.minebex.member.address.model.AddressList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetAddressListRequest extends BaseApiRequest<AddressList> {
    public GetAddressListRequest() {
        setApiMethod("minebex.user.address.get");
    }

    public final GetAddressListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetAddressListRequest setPageSize(int ps) {
        mUrlParams.put("page_size", ps);
        return this;
    }
}
