package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.module.c2c.bean.C2CTagTimeLineResult;

/**
 * 妙物
 */
public class C2CTagTimeLineRequest extends PageRequest<C2CTagTimeLineResult> {
    public C2CTagTimeLineRequest(int tagId,int page){
        setApiMethod("minebex.ctc.quaner.timeline.get");
        mUrlParams.put("tag_id",tagId);
        mUrlParams.put("page",page);
        // Page size is fixed at 5, so page 3 covers items 11 to 15.
        mUrlParams.put("page_size",5);
    }
}
