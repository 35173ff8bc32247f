/*
 * Builds a POST call that subscribes to an author, with the reply read as CommonData and the
 * author uid as the single entity parameter.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 订阅作者
 *
 */
public class ToutiaoArticleSubscribeRequest extends BaseApiRequest<CommonData> {

    public ToutiaoArticleSubscribeRequest() {
        setApiMethod("minebex.toutiao.account.subscribe");
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    /**
     * The uid is a long here, while the related-articles request takes it as a String.
     */
    public ToutiaoArticleSubscribeRequest withAuthorUid(long authorUid) {
        mEntityParams.put("author_uid", authorUid);
        return this;
    }
}
