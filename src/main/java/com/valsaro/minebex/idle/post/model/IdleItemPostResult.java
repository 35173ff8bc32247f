/*
 * Gson-mapped reply of BBIdleItemAddRequest: a success flag, a target URL string and a message.
 */
package com.valsaro.minebex.idle.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 发布二手商品的返回结果
 */
public class IdleItemPostResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

    @Expose
    @SerializedName("message")
    public String mMessage;
}
