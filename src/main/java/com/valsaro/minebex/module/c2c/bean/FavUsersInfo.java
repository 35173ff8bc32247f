/*
 * User entry held in the user lists of LikeList and ProductDetail, filled by Gson from the key in
 * each @SerializedName.
 */
package com.valsaro.minebex.module.c2c.bean;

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
    /**
     * \u8ba4\u8bc1\u4fe1\u606f
     */
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;

    /**
     * \u8ba4\u8bc1\u7c7b\u578b
     */
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;

    /**
     * is_followed arrives as an int, not a boolean. This class gives its values no meaning, so
     * callers decide how to read them.
     */
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;
}
