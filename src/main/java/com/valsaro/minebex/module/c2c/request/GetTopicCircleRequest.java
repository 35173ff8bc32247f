/*
 * Builds a GET call for the moments in one topic circle and decodes the reply into TopicCircle.
 * Paging, circle id and tab type each go in as a URL parameter through a setter that returns this.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.TopicCircle;

public class GetTopicCircleRequest extends BaseApiRequest<TopicCircle> {

    public GetTopicCircleRequest() {
        setApiMethod("minebex.ctc.topic.moment.get");
        setRequestType(RequestType.GET);
        setTarget(TopicCircle.class);
    }

    public GetTopicCircleRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTopicCircleRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetTopicCircleRequest setCircleId(int circleId) {
        mUrlParams.put("circle_id", circleId);
        return this;
    }

    /**
     * Tab type is passed as a string, while circle id is an int.
     */
    public GetTopicCircleRequest setTabType(String tabType) {
        mUrlParams.put("tab_type", tabType);
        return this;
    }

}
