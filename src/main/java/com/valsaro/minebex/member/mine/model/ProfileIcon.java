/*
 * Model for an identity icon: image URL, pixel width and height, a jump target and an e_name
 * string.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 我的-头像旁的身份图标：宽高是三倍图的像素值，点击跳到 target
 */
public class ProfileIcon extends MineBexBaseModel {
    @SerializedName("icon")
    public String mIcon;
    /**
     * Dividing by 3 gives the size at 1x: 90 by 36 becomes 30 by 12.
     */
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("e_name")
    public String mEname;
}
