/*
 * Builds a timeline query for one tag by extending PageRequest; the constructor takes the tag and
 * page and fixes page_size at 5.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.c2c.home.bean.TimeLineResult;

/**
 * 妙物
 */
public class C2CTagTimeLineRequest extends PageRequest<TimeLineResult> {
    public C2CTagTimeLineRequest(int tagId,int page){
        setApiMethod("minebex.ctc.quaner.timeline.get");
        mUrlParams.put("tag_id",tagId);
        mUrlParams.put("page",page);
        mUrlParams.put("page_size",5);
    }
}
