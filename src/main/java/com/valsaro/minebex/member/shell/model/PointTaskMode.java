/*
 * Gson model of one point task, holding its icon, title, description, reward text, message count
 * and a click target kept as a raw JSON string.
 */
package com.valsaro.minebex.member.shell.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;

public class PointTaskMode extends MineBexBaseModel {

    @SerializedName("img")
    @Expose
    public String mImg;//图标

    @SerializedName("title")
    @Expose
    public String mTitle;//标题

    @SerializedName("desc")
    @Expose
    public String mDesc;//描述

    @SerializedName("target")
    @Expose
    public String ads;//点击跳转对象

    @SerializedName("award_desc")
    @Expose
    public String mWardDesc;//奖励描述

    @SerializedName("message_cnt")
    @Expose
    public int mMessageCnt;//消息数

    /**
     * Parses the stored target string into an Ads object each time it is called. Gson fills only
     * the string field.
     */
    public Ads getAds() {
        return GsonUtils.fromJsonSafely(ads, Ads.class);
    }
}
