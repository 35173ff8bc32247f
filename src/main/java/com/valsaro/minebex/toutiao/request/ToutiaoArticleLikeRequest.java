/*
 * Builds a POST like call for one article, with the reply read as CommonData;
 * ToutiaoArticleUnLikeRequest sends the same article_id field to the unlike method.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 点赞文章
 *
 */
public class ToutiaoArticleLikeRequest extends BaseApiRequest<CommonData> {

    public ToutiaoArticleLikeRequest() {
        setApiMethod("minebex.toutiao.article.like");
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    /**
     * Puts the id in mEntityParams and returns this so it can chain onto the constructor.
     */
    public ToutiaoArticleLikeRequest withArticleId(long articleId) {
        mEntityParams.put("article_id", articleId);
        return this;
    }
}
