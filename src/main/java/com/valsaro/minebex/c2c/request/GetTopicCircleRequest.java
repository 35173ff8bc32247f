/*
 * Builds a GET to minebex.ctc.topic.moment.get that returns a TopicCircle. Page, page size and
 * circle id are sent as ints and the tab type as a String, all through mUrlParams, and each setter
 * returns this for chaining.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.TopicCircle;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetTopicCircleRequest extends BaseApiRequest<TopicCircle> {
    public GetTopicCircleRequest() {
        setApiMethod("minebex.ctc.topic.moment.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetTopicCircleRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetTopicCircleRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetTopicCircleRequest setCircleId(int circleId) {
        mUrlParams.put("circle_id", circleId);
        return this;
    }

    /**
     * The tab_type value is forwarded exactly as given, with no check in this class.
     */
    public final GetTopicCircleRequest setTabType(String tabType) {
        mUrlParams.put("tab_type", tabType);
        return this;
    }
}
