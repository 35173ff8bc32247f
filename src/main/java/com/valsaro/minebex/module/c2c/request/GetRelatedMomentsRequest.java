/*
 * Builds a GET call for related moments and decodes the reply into RelatedMomentsResult. After
 * construction, each setter adds one URL parameter and returns the same instance, so the calls can
 * be chained.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.RelatedMomentsResult;

public class GetRelatedMomentsRequest extends BaseApiRequest<RelatedMomentsResult> {

    public GetRelatedMomentsRequest() {
        setApiMethod("minebex.ctc.related.moments.get");
        setRequestType(RequestType.GET);
        setTarget(RelatedMomentsResult.class);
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

    /**
     * Three string codes, kept as strings to match the String parameter of setMomentType.
     */
    public static final String[] momentTypes = new String[]{"1", "2", "3"};
}
