/*
 * Builds a GET request for TuanLimitMoreList whose path holds a single iid, formatted from the iid
 * field when getRestUrl runs.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMoreList;

public class GetTuanMoreListRequest extends BaseApiRequest<TuanLimitMoreList> {

    private int iid;

    public GetTuanMoreListRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        String url = "http://sapi.minebex.com/martgoods/tuan/recom/%d.html";
        return String.format(url, iid);
    }

    /**
     * Stores iid both in the field, which getRestUrl reads, and in mUrlParams; without a call the
     * field stays 0 and the path ends in 0.html.
     */
    public GetTuanMoreListRequest setIid(int iid) {
        this.iid = iid;
        mUrlParams.put("iid", iid);
        return this;
    }

}
