/*
 * Gson model for a group-buy's details: title and detail text, begin and end values, member count
 * and list, share data, promotion texts, token, status and message. Two fields read JSON keys that
 * differ from their field names, through @SerializedName.
 */
package com.valsaro.minebex.tuan.tuan.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 开团Model
 */
public class TuanBuyInfo extends MineBexBaseModel {

    @Expose
    public String title;
    @Expose
    public int gmt_begin;
    @Expose
    public int gmt_end;
    @Expose
    @SerializedName("title_detail")
    public String mTitleDetail;
    @Expose
    @SerializedName("group_users_count")
    public int mAllUserCount;
    @Expose
    public List<TuanBuyUserInfo> group_users;
    @Expose
    public TuanBuyShare share_info;
    @Expose
    public String promotion_text;
    @Expose
    public String promotion_tip;
    @Expose
    public String token;
    @Expose
    public int status;
    @Expose
    public String message;
}
