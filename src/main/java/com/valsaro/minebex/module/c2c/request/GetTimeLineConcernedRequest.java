/*
 * Builds a paged GET call for a timeline whose reply is TimeLinesList, with paging inherited from
 * PageRequest. The setters add limit, feed id, top feed id and type as URL parameters, and each
 * returns this for chaining.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.TimeLinesList;

public class GetTimeLineConcernedRequest extends PageRequest<TimeLinesList> {

    public GetTimeLineConcernedRequest() {
        setApiMethod("minebex.ctc.timeline.mine.get");
        // The response type, TimeLinesList, comes from the class's type parameter.
        setRequestType(RequestType.GET);
    }

    public GetTimeLineConcernedRequest setLimit(int limit) {
        mUrlParams.put("limit", limit);
        return this;
    }

    /**
     * The feed id goes in as given, with no check for null or empty.
     */
    public GetTimeLineConcernedRequest setFeedId(String feedId) {
        mUrlParams.put("feed_id", feedId);
        return this;
    }

    public GetTimeLineConcernedRequest setTopFeedId(String topFeedId) {
        mUrlParams.put("top_feed_id", topFeedId);
        return this;
    }

    public GetTimeLineConcernedRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }
}
