/*
 * Builds the append-rate call: the constructor fixes api method and verb, and each setter writes
 * one body param, so oid, comment and imgs are sent only if their setters ran.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.RatingData;

/**
 * 追加评价：对已评价的订单补充文字和图片。POST, setters chain like AddRatingRequest.
 */
public class AppendRatingRequest extends BaseApiRequest<RatingData> {

    public AppendRatingRequest() {
        setApiMethod("minebex.order.rate.append");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AppendRatingRequest setOid(String oid) {
        // These params go into mEntityParams, the request body, where the GET requests in this
        // package use mUrlParams.
        mEntityParams.put("oid", oid);
        return this;
    }

    public AppendRatingRequest setComment(String comment) {
        mEntityParams.put("comment", comment);
        return this;
    }

    /**
     * Uploaded image urls, comma separated.
     */
    public AppendRatingRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }
}
