/*
 * Builds a GET call for an article's counts, parsed as ToutiaoArticleExtraInfo. The article id
 * goes into mUrlParams, where the add-comment request uses mEntityParams.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleExtraInfo;

/**
 * 获取文章计数
 */
public class ToutiaoArticleExtraInfoRequest extends BaseApiRequest<ToutiaoArticleExtraInfo> {

    public ToutiaoArticleExtraInfoRequest() {
        setApiMethod("minebex.toutiao.article.cnt.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    /**
     * Returns this so the call can chain onto the constructor.
     */
    public ToutiaoArticleExtraInfoRequest withArticleId(long articleId) {
        mUrlParams.put("article_id", articleId);
        return this;
    }

}
