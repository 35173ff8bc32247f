/*
 * Sets up a request for TuanLimitedList under its API method, with defaults page 1, page_size 30
 * and type marttuan in mUrlParams. It overrides no URL method, so building the address is left to
 * BaseApiRequest; each setter overwrites one default and returns this.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;

public class GetTuanMyRemindRequest extends BaseApiRequest<TuanLimitedList> {

    public GetTuanMyRemindRequest() {
        setApiMethod("minebex.user.favor.remind.get");
        setPage(1);
        setPageSize(30);
        setType("marttuan");
    }

    public GetTuanMyRemindRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanMyRemindRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetTuanMyRemindRequest setType(String type) {
        mUrlParams.put("type", type);
        return this;
    }
}
