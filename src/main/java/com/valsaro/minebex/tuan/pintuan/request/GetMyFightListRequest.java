/*
 * A GET request, with api type 0, for the user's own groups, parsed as MyFightGroupList. There is
 * no getRestUrl override, so the URL comes from the base class. Page (default 1), page size
 * (default 40) and status go into mUrlParams through chainable setters.
 */
package com.valsaro.minebex.tuan.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.MyFightGroupList;

public class GetMyFightListRequest extends BaseApiRequest<MyFightGroupList> {

    public GetMyFightListRequest() {
        setApiMethod("minebex.fightgroup.mine.get");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(40);
    }

    public GetMyFightListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMyFightListRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * The constructor puts no status, so the key is absent until this is called.
     */
    public GetMyFightListRequest setStatus(int status) {
        mUrlParams.put("status", status);
        return this;
    }
}
