/*
 * Fetches the category list from a fixed REST URL with no parameters, parsed as
 * ToutiaoCategoryList.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoCategoryList;

/**
 * 获取栏目列表
 *
 */
public class ToutiaoCategoryListRequest extends BaseApiRequest<ToutiaoCategoryList> {

    public ToutiaoCategoryListRequest() {
        // Set together with the getRestUrl override below, as in ToutiaoArticleHtmlRequest.
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        return "https://ttsapi.mall.example/category/list_v3.html";
    }
}
