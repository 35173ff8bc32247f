/*
 * A user shown in a like list, decoded by Gson with id, avatar, nick, introduction, user type,
 * follow flag, verification text and type, and mall text. The follow flag and verification type
 * are ints that stay 0 when their keys are missing.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FavUsersInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("user_type")
    public String mUserType;
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;
    @Expose
    @SerializedName("mall_text")
    public String mMallText;


}
