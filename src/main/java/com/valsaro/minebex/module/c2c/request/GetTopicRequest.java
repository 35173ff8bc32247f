/*
 * Builds a GET call for circles and decodes the reply into TopicList, paged by page and page_size
 * and narrowed by a keyword. Each setter adds one URL parameter and returns this.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.TopicList;

public class GetTopicRequest extends BaseApiRequest<TopicList> {

    public GetTopicRequest() {
        setApiMethod("minebex.ctc.circle.get");
        setRequestType(RequestType.GET);
        setTarget(TopicList.class);
    }

    public GetTopicRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTopicRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * The keyword goes in as given, with no trimming or empty check.
     */
    public GetTopicRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

}
