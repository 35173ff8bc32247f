/*
 * Gson model of a small response carrying one user's uid, along with the success flag and message
 * that report the request's outcome.
 */
package com.valsaro.minebex.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 获取uid之类的用户简单信息
 */
public class IMSimpleUid extends MineBexBaseModel {

    @Expose
    @SerializedName("uid")
    public String mUid;

    //接口是否请求成功
    @Expose
    @SerializedName("success")
    public boolean success;

    //提示消息
    @Expose
    @SerializedName("message")
    public String message;
}
