/*
 * Gson-mapped user profile holding identity, avatar and badge icons, grade, follow and fan counts
 * with their label texts, three badge flags each with a description, the viewer's follow state and
 * a list of baby records. Each field is filled from the JSON key named in its @SerializedName. A
 * key the server omits leaves the Java default of null, 0 or false.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 用户信息，包含宝宝，以及用户本身及达人相关数据
 */
public class ProfileUserInfo extends MineBexBaseModel{
    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("nick")
    public String mNick; //用户昵称

    @Expose
    @SerializedName("avatar")
    public String mAvatar; //用户头像

    @Expose
    @SerializedName("vip_icon")
    public String mVipIcon; //vip图标

    @Expose
    @SerializedName("grade_icon")
    public String mGradeIcon; //等级图标

    @Expose
    @SerializedName("grade")
    public int mGrade; //等级

    @Expose
    @SerializedName("following_count")
    public int mFollowingCount; //关注总数

    @Expose
    @SerializedName("fans_count")
    public int mFansCount; //粉丝数

    @Expose
    @SerializedName("fans_name")
    public String mFansDesc; //粉丝描述

    /**
     * The JSON key is spelled "forcus_name" and must match the server's key exactly, or this label
     * stays null.
     */
    @Expose
    @SerializedName("forcus_name")
    public String mFocusDesc; //关注描述

    @Expose
    @SerializedName("is_default_avatar")
    public boolean mIsDefaultAvatar;//是否是默认头像

    @Expose
    @SerializedName("is_default_nick")
    public boolean mIsDefaultNick;//是否是默认昵称

    @Expose
    @SerializedName("introduce")
    public String mIntroduce; //签名

    @Expose
    @SerializedName("share_expert")
    public boolean mShareExpert; //是否标识“分享达人”

    @Expose
    @SerializedName("zeal_mother")
    public boolean mZealMother; //是否标识“妈妈达人”

    @Expose
    @SerializedName("verification")
    public boolean mVerification; //是否标识身份认证

    @Expose
    @SerializedName("share_expert_desc")
    public String mShareExpertDesc;//分享达人描述

    @Expose
    @SerializedName("zeal_mother_desc")
    public String mZealMotherDesc; //妈妈达人描述

    @Expose
    @SerializedName("verification_desc")
    public String mVerificationDesc; //身份认证描述

    /**
     * Kept as an int rather than a boolean, and its values are not interpreted in this class.
     */
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;

    /**
     * Null when the "babys" key is missing, so reading it needs a null check.
     */
    @Expose
    @SerializedName("babys")
    public List<BabyInfo> mBabyList; //宝宝信息
}
