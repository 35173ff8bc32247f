/*
 * Builds the POST that removes likes, typed as CommonData; mids, which per the class comment may
 * hold several comma-separated ids, is stored as one string in mEntityParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 删除喜欢请求
 * "mids" => "评论mids 多个逗号分割",
 * <p>
 * "返回值 公用返回值",
 */
public class DeleteC2CLikeRequest extends BaseApiRequest<CommonData> {
    public DeleteC2CLikeRequest(){
        setApiMethod("minebex.ctc.moment.like.delete");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(CommonData.class);
    }

    public DeleteC2CLikeRequest setMids(String mids) {
        mEntityParams.put("mids", mids);
        return this;
    }



}
