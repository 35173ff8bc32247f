/*
 * One shell task. Its type, title, description, image, point value, done flag, target and game
 * type are read from JSON, along with the seller and business fields. The three avatar fields have
 * no serialized name and no @Expose.
 */
package com.valsaro.minebex.member.shellandmoney.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 一条贝壳任务；type 为 merchant 的商家任务另带商家和业务信息，三个头像由列表加载后填入
 */
public class ShellTask extends MineBexBaseModel {
    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("img")
    public String mImgUrl;

    /**
     * The point value is a string, not a number.
     */
    @Expose
    @SerializedName("point")
    public String mPoint;

    /**
     * False when the done key is missing.
     */
    @Expose
    @SerializedName("done")
    public boolean mDone;

    @Expose
    @SerializedName("target")
    public String mTarget;

    /**
     * 2 拆礼盒，其他为拼图
     */
    @Expose
    @SerializedName("game_type")
    public int mGameType;

    @Expose
    @SerializedName("seller_uid")
    public String mSellerUid;

    @Expose
    @SerializedName("biz_type")
    public String mBizType;

    @Expose
    @SerializedName("biz_id")
    public String mBizId;

    public String mAvatarLeft;
    public String mAvatarMiddle;
    public String mAvatarRight;
}
