/*
 * A followed user as Gson decodes it, with the same profile keys as the like-list user plus a
 * pinyin string. is_followed and verification_type are ints that default to 0.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FollowingItem extends MineBexBaseModel {

    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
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
	public  String mVerifyText;
	@Expose
	@SerializedName("verification_type")
	public  int mVerifyType;
	@Expose
	@SerializedName("mall_text")
	public  String mMallText;
	/**
	 * Holds the pinyin key as the server sends it; nothing here derives it from the nick.
	 */
	@Expose
	@SerializedName("pinyin")
	public  String mPinyin;

}
