/*
 * Builds a GET to minebex.user.card.get that fetches one page of the user's certificates as a
 * CertificateList.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CertificateList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取证件列表请求
 */
public class GetCardNumberRequest extends BaseApiRequest<CertificateList> {

    public GetCardNumberRequest() {
        setApiMethod("minebex.user.card.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Both page setters write into the entity params and return this, so they chain in any order.
     */
    public GetCardNumberRequest setPage(int page) {
        mEntityParams.put("page", page);
        return this;
    }

    public GetCardNumberRequest setPageSize(int pageSize) {
        mEntityParams.put("page_size", pageSize);
        return this;
    }

}
