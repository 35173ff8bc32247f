/*
 * GET request for the point-history API method whose response is parsed into a PointRecordList.
 * setPage and setPageSize write the page and page_size URL parameters and return this, so the
 * calls can be chained in either order.
 */
package com.valsaro.minebex.member.shell.request;

import com.valsaro.minebex.member.shell.model.PointRecordList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetPointHistoryRequest extends BaseApiRequest<PointRecordList> {

    public GetPointHistoryRequest() {
        setApiMethod("minebex.user.point.history.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetPointHistoryRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetPointHistoryRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

}
