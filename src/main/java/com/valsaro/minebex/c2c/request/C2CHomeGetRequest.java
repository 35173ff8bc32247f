/*
 * Loads a user's home timeline as a GET call parsed into TimeLinesList. Callers chain setPage,
 * setPageSize and setUserId. Each setter writes one query parameter and returns the same request,
 * and this class adds nothing for a setter that is not called.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.TimeLinesList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CHomeGetRequest extends BaseApiRequest<TimeLinesList>{
    public C2CHomeGetRequest() {
        super();
        setApiMethod("minebex.ctc.home.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CHomeGetRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public C2CHomeGetRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public C2CHomeGetRequest setUserId(String userId){
        mUrlParams.put("user_id", userId);
        return this;
    }
}
