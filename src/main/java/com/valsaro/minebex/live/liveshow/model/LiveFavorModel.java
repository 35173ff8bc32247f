/*
 * Gson model for the like action response on the live detail page, carrying only a success flag
 * and a message.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 说明：喜爱直播详情页面的点赞返回
 */
public class LiveFavorModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;
}
