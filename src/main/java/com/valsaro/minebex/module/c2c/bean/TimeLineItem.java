/*
 * One card in a timeline feed, typed by the int in type. It carries a title and icon, plus either
 * a recommended user or the moment that was liked or replied to.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 动态卡片
 */

public class TimeLineItem extends MineBexBaseModel {

    /**
     * Card type codes. Business cards use 1 while the customer cards start at 101, so each new
     * card kind needs its own distinct code in type.
     */
    public static final int TYPE_BUSINESS = 1;//CMS
    public static final int TYPE_DISCOVER_CUSTOMER = 101;//卡片 发现买手
    public static final int TYPE_CONCERN_CUSTOMER = 102;//卡片 首次关注用户

    /**
     * 卡片id
     */
    @Expose
    @SerializedName("feed_id")
    public String mFeedId;

    /**
     * 类型
     *
     * TYPE_DISCOVER_CUSTOMER,
     * TYPE_CONCERN_CUSTOMER
     */
    @Expose
    @SerializedName("type")
    public int type;

    /**
     * 卡片标题
     */
    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * 卡片 icon;
     */
    @Expose
    @SerializedName("icon")
    public String mIcon;

    /**
     * 推荐的用户信息
     */
    @Expose
    @SerializedName("recommend_user")
    public UserInfoItem mUserInfo;

    /**
     * 被点赞、回复的圈子信息
     */
    @Expose
    @SerializedName("moment")
    public TimeLineMoment mMoment;

    @Expose
    @SerializedName("uid")
    public String mUid;

}
