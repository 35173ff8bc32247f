/*
 * Sends a GET to the API method that grants coins for sharing; it sets no parameters, and the
 * reply is parsed into a plain BaseModel.
 */
package com.obterel.education.audio.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.android.net.model.BaseModel;

/**
 * 分享获取积分
 */
public class ShareCoinAddRequest extends EduBaseApiRequest<BaseModel>{
    public ShareCoinAddRequest(){
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.education.share.coins.add");
    }
}
