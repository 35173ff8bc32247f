/*
 * Builds a GET call to the card listing API method, with the reply parsed into a CertificateList;
 * setPage and setPageSize add paging parameters and return this for chaining.
 */
package com.valsaro.minebex.oversea.module.certificate.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.module.certificate.model.CertificateList;

public class GetCardNumberRequest extends BaseApiRequest<CertificateList> {
    public GetCardNumberRequest() {
        setApiMethod("minebex.user.card.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Neither setter has a default here, so a value that is never set is absent from the request.
     */
    public final GetCardNumberRequest setPage(int page) {
        mEntityParams.put("page", page);
        return this;
    }

    public final GetCardNumberRequest setPageSize(int pageSize) {
        mEntityParams.put("page_size", pageSize);
        return this;
    }

}
