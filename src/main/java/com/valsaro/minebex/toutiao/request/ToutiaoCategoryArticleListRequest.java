/*
 * Builds a GET call for a category's article list, parsed as ToutiaoCategoryArticleList. The
 * constructor fixes api_v, and the with-methods add page, category and column type to mUrlParams,
 * each returning this for chaining.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoCategoryArticleList;

/**
 * 获取文章列表
 */
public class ToutiaoCategoryArticleListRequest extends BaseApiRequest<ToutiaoCategoryArticleList> {

    public ToutiaoCategoryArticleListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.toutiao.category.article.list");
        // Only api_v is put here; page, category_id and column_type come only from their
        // with-methods.
        mUrlParams.put("api_v", 1);
    }

    public ToutiaoCategoryArticleListRequest withPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public ToutiaoCategoryArticleListRequest withCategoryId(int category_id) {
        mUrlParams.put("category_id", category_id);
        return this;
    }

    public ToutiaoCategoryArticleListRequest withColumnType(int columnType) {
        mUrlParams.put("column_type", columnType);
        return this;
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }
}
