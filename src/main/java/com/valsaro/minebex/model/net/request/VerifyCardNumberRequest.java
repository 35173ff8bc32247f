/*
 * Builds a POST to minebex.user.card.verify that submits a certificate for checking, with the
 * reply parsed as CommonData; each setter adds one entity param and returns this.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加证件
 */
public class VerifyCardNumberRequest extends BaseApiRequest<CommonData> {
    /**
     * Posts to minebex.user.card.verify; fill in name, number and imgs with the chained setters
     * below.
     */
    public VerifyCardNumberRequest(){
        setApiMethod("minebex.user.card.verify");
        setRequestType(NetRequest.RequestType.POST);
    }

    public VerifyCardNumberRequest setName(String name){
        mEntityParams.put("name", name);
        return this;
    }

    /**
     * The cardNumber argument is sent under the key number.
     */
    public VerifyCardNumberRequest setNumber(String cardNumber){
        mEntityParams.put("number", cardNumber);
        return this;
    }

    /**
     * The url is sent as one single string under the imgs key.
     */
    public VerifyCardNumberRequest setImgs(String url){
        mEntityParams.put("imgs", url);
        return this;
    }
}
