/*
 * Builds a paged GET request for the user's point history, with the reply parsed as
 * PointRecordList; page and page_size are set through chainable setters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.PointRecordList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetPointHistoryRequest extends BaseApiRequest<PointRecordList> {
    public GetPointHistoryRequest() {
        setApiMethod("minebex.user.point.history.get");
        // Set here, so this request does not depend on whatever type BaseApiRequest would use
        // otherwise.
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetPointHistoryRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetPointHistoryRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
