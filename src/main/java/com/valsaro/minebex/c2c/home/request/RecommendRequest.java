/*
 * Builds the paged API request for the home recommend tab, asking for 20 timeline results per
 * page, with the given offset used as the page.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.TimeLineResult;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 首页 推荐tab
 */
public class RecommendRequest extends PageRequest<TimeLineResult> {

    public RecommendRequest(int offset) {
        setPageSize(20);
        setApiMethod("minebex.ctc.recommend.get");
        setPage(offset);
    }

}
