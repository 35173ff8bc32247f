/*
 * API request for the travel-search hot words, parsed into SearchHotResult; the constructor fixes
 * the API method name and an API type of 1, and getRestUrl supplies a fixed REST address.
 */
package com.valsaro.minebex.family.search.request;

import com.valsaro.minebex.family.search.modle.SearchHotResult;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取旅行搜索的热门推荐词
 */
public class GetHotSearchRequest extends BaseApiRequest<SearchHotResult> {
    public GetHotSearchRequest() {
        setApiMethod("minebex.family.travel.hotword.list");
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        return "http://sapi.shop.example/family/travel/search/hot_words_list.html";
    }
}
