/*
 * Builds a GET to minebex.ctc.moment.like.get that returns a LikeList. It is paged by page and
 * page_size and filtered by a moment id passed as a String; each setter writes to mUrlParams and
 * returns this.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.LikeList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetLikeRequest extends BaseApiRequest<LikeList> {

    public GetLikeRequest() {
        setApiMethod("minebex.ctc.moment.like.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * 页码
     */
    public final GetLikeRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 数目
     */
    public final GetLikeRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * 卖家秀id
     */
    public final GetLikeRequest setMomentId(String moment_id) {
        mUrlParams.put("moment_id", moment_id);
        return this;
    }
}
