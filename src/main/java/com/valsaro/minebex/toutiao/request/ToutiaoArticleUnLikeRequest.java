/*
 * Builds a POST unlike call, the counterpart of ToutiaoArticleLikeRequest, with article_id as its
 * single entity parameter and a CommonData reply.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消点赞
 *
 */
public class ToutiaoArticleUnLikeRequest extends BaseApiRequest<CommonData> {

    public ToutiaoArticleUnLikeRequest() {
        setApiMethod("minebex.toutiao.article.unlike");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this, so a caller can write new ToutiaoArticleUnLikeRequest().withArticleId(id).
     */
    public ToutiaoArticleUnLikeRequest withArticleId(long articleId) {
        mEntityParams.put("article_id", articleId);
        return this;
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }
}
