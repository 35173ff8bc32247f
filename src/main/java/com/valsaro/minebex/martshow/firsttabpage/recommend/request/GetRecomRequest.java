/*
 * Builds a GET request for the "minebex.recom.list.get" API whose response is parsed into
 * MartShowRecommend. The constructor sets the scene_id parameter. The setters add user and paging
 * parameters to mUrlParams and return this so calls can be chained.
 */
package com.valsaro.minebex.martshow.firsttabpage.recommend.request;

import com.valsaro.minebex.martshow.firsttabpage.recommend.model.MartShowRecommend;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Base642;

public class GetRecomRequest extends BaseApiRequest<MartShowRecommend> {

    public GetRecomRequest(String recomId) {
        super();
        setApiMethod("minebex.recom.list.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
        mUrlParams.put("scene_id", recomId);
    }
    @Override
    protected String getRestUrl(){
        // Only delegates to the base class, so the URL is built exactly as in BaseApiRequest.
        return super.getRestUrl();
    }

    public GetRecomRequest setXid(int xid) {
        // The id becomes decimal text first, so 42 becomes "42", and those bytes are passed to
        // Base642.encode.
        String uid_64 = xid + "";
        uid_64 = Base642.encode(uid_64.getBytes());
        mUrlParams.put("xid", uid_64);
        return this;
    }

    public GetRecomRequest setPageNum(int pageNum) {
        mUrlParams.put("page_num", pageNum);
        return this;
    }

    public GetRecomRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
