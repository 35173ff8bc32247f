/*
 * Requests hot topics from the topic list API in pages of 20, sending the order type as
 * "order_type".
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.TopicHotListResult;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 热门话题
 */
public class TopicHotListRequest extends PageRequest<TopicHotListResult> {

    public TopicHotListRequest(int orderType) {
        setPageSize(20);
        setApiMethod("minebex.ctc.hot.topic.list.get");
        mUrlParams.put("order_type", orderType);
    }
}
