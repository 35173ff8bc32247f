/*
 * Sets up a paged GET request for home page topics, parsed into TopicRecomListResult. It extends
 * PageRequest, and setPage and setCityId here write the page and city_id keys into mUrlParams,
 * which getRestUrl reads in that order.
 */
package com.valsaro.minebex.family.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.home.modle.TopicRecomListResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 首页专题列表
 */
public class GetHomeTopicListRequest extends PageRequest<TopicRecomListResult> {
    /**
     * Calls this class's setPage, so the page goes under the same page key that getRestUrl reads.
     * The request is returned typed only as PageRequest, so further chaining sees only that type's
     * methods.
     */
    public PageRequest setPageNum(int page) {
        return setPage(page);
    }

    public GetHomeTopicListRequest() {
        setApiMethod("minebex.family.travel.home.topic.list");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // For example, page 3 and city 7 give .../home_topic_list/v1/3-7.html.
        return String.format("http://api.shop.example/family/travel/home_topic_list/v1/%d-%d.html",
                 mUrlParams.get("page"),
                 mUrlParams.get("city_id"));
    }

    public GetHomeTopicListRequest setCityId(int cityId){
        this.mUrlParams.put("city_id", cityId);
        return this;
    }

    public GetHomeTopicListRequest setPage(int page){
        this.mUrlParams.put("page", page);
        return this;
    }
}
