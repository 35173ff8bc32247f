/*
 * One followed user as read by Gson, with the same user keys as FavUsersInfo plus pinyin;
 * FollowingList holds a page of these. uid and the text fields are Strings, but verification_type
 * and is_followed are ints, so JSON numbers for those two must fit in an int or Gson fails to read
 * them.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FollowingItem extends MineBexBaseModel {

    /**
     * 用户ID
     */
    @Expose
    @SerializedName("uid")
    public String mUid;

    /**
     * 用户头像
     */
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * 用户名称
     */
    @Expose
    @SerializedName("nick")
    public String mNick;

    /**
     * 用户拼音
     */
    @Expose
    @SerializedName("pinyin")
    public String mPinyin;

    /**
     * 个人简介
     */
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    /**
     * 认证信息
     */
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;

    /**
     * 认证类型
     */
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;

    /**
     * 是否已关注
     */
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;

}
