/*
 * Builds a POST favorite call whose reply is read as CommonData; withArticleIds fills its only
 * parameter and returns this for chaining.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 收藏文章
 */
public class ToutiaoArticleFavorRequest extends BaseApiRequest<CommonData> {

    public ToutiaoArticleFavorRequest() {
        setApiMethod("minebex.toutiao.article.favorite");
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    /**
     * Takes a single long and stores it unchanged under the plural key article_ids.
     */
    public ToutiaoArticleFavorRequest withArticleIds(long articleIds) {
        mEntityParams.put("article_ids", articleIds);
        return this;
    }
}
