/*
 * Builds a paged call for the hot topic list with 20 items per page. The order type is fixed by
 * the constructor and has no setter.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.module.c2c.bean.TopicHotListResult;

/**
 * 话题榜
 */
public class TopicHotListRequest extends PageRequest<TopicHotListResult> {

    public TopicHotListRequest(int orderType) {
        setPageSize(20);
        setApiMethod("minebex.ctc.hot.topic.list.get");
        mUrlParams.put("order_type", orderType);
    }
}
