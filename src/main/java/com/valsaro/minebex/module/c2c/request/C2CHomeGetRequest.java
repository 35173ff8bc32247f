/*
 * Builds a paged GET for minebex.ctc.home.get, parsed as TimeLinesList. The setters put page,
 * page_size and user_id into the URL parameters and return this, so one chain can ask for a given
 * page for a given user.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.TimeLinesList;

public class C2CHomeGetRequest extends BaseApiRequest<TimeLinesList> {
    public C2CHomeGetRequest() {
        setApiMethod("minebex.ctc.home.get");
        setRequestType(RequestType.GET);
        setTarget(TimeLinesList.class);
    }

    public C2CHomeGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
    public C2CHomeGetRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size",pageSize);
        return this;
    }
    public C2CHomeGetRequest setUserId(String uid) {
        mUrlParams.put("user_id",uid);
        return this;
    }

}
