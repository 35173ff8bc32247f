/*
 * Builds a paged GET to minebex.ctc.circle.get that returns a TopicList. setPage and setPageSize
 * write page and page_size into mUrlParams and return this, so both can be chained.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.TopicList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetTopicRequest extends BaseApiRequest<TopicList> {

    public GetTopicRequest() {
        setApiMethod("minebex.ctc.circle.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * 页码
     */
    public final GetTopicRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 每页个数
     */
    public final GetTopicRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
