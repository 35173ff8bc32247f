/*
 * Requests one page of 20 items from the tag timeline API, sending the tag id as the "tag_id" URL
 * parameter.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.TimeLineResult;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 标签动态
 */
public class C2CTagTimeLineRequest extends PageRequest<TimeLineResult> {

    public C2CTagTimeLineRequest(String tagId, int page) {
        setPageSize(20);
        setApiMethod("minebex.ctc.timeline.mtag.get");
        setPage(page);
        mUrlParams.put("tag_id", tagId);
    }
}
