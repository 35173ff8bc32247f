/*
 * Builds a POST unfavorite call that mirrors ToutiaoArticleFavorRequest, with the same host and
 * the same article_ids entity field but a different api method; the reply is read as CommonData.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ToutiaoArticleUnFavorRequest extends BaseApiRequest<CommonData> {

    public ToutiaoArticleUnFavorRequest() {
        setApiMethod("minebex.toutiao.article.unfavorite");
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    /**
     * Takes one long id and stores it under the plural key.
     */
    public ToutiaoArticleUnFavorRequest withArticleIds(long articleIds) {
        mEntityParams.put("article_ids", articleIds);
        return this;
    }
}
