/*
 * Pages through related moments over GET into RelatedMomentsResult. The moment type string is set
 * with setMomentType alongside page and page_size.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.RelatedMomentsResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取相关动态列表
 */
public class GetRelatedMomentsRequest extends BaseApiRequest<RelatedMomentsResult> {
    /**
     * The three type strings offered for setMomentType; setMomentType accepts any string and does
     * not check it against this array.
     */
    public static final String[] momentTypes = {"1", "2", "3"};

    public GetRelatedMomentsRequest() {
        setApiMethod("minebex.ctc.related.moments.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetRelatedMomentsRequest setMomentType(String momentType) {
        mUrlParams.put("moment_type", momentType);
        return this;
    }

    public GetRelatedMomentsRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetRelatedMomentsRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
