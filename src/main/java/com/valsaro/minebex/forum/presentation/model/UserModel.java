/*
 * Holds one user's profile as Gson reads it from JSON: each field takes its value from the key in
 * its @SerializedName, and a key missing from the JSON leaves the field at its Java default (0, 0L
 * or null). Fields marked @Expose are the only ones used when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation. In that mode the unmarked verification and ownership
 * fields are skipped both when reading and when writing, while a plain Gson maps every field.
 */
package com.valsaro.minebex.forum.presentation.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;

/**
 * 用户信息
 */
public class UserModel extends BridgeBaseModel {

    @Expose
    @SerializedName("uid")
    public int mUId;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("nick")
    public String mNick;

    @Expose
    @SerializedName("tel")
    public String mTelephone;

    @Expose
    @SerializedName("grade")
    public int mGrade;

    @Expose
    @SerializedName("balance")
    public int mBalance;

    @Expose
    @SerializedName("user_tag")
    public int mUserTag;

    @Expose
    @SerializedName("invitation_code")
    public String mInviteCode;

    @Expose
    @SerializedName("follower_count")
    public int mFollowerCount;

    @Expose
    @SerializedName("fav_item_count")
    public int mFavorItemCount;

    @Expose
    @SerializedName("fav_event_count")
    public int mFavorEventCount;

    @Expose
    @SerializedName("moment_count")
    public int mMomentCount;

    @Expose
    @SerializedName("point")
    public int mPoint;

    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;

    @Expose
    @SerializedName("wait_for_ship")
    public int mWaitForShip;

    @Expose
    @SerializedName("wait_for_receive")
    public int mWaitForReceive;

    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;

    @Expose
    @SerializedName("wait_for_back_shell")
    public int mWaitForBackShell;

    @Expose
    @SerializedName("email")
    public String mEmail;

    @Expose
    @SerializedName("baby_name")
    public String mBabyName;

    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;

    /**
     * Held as a long rather than an int like the other numeric fields, so it accepts JSON numbers
     * beyond the int range.
     */
    @Expose
    @SerializedName("baby_birthday")
    public long mBabyBirthday;

    @Expose
    @SerializedName("alipay")
    public String mAliPay;

    @Expose
    @SerializedName("user_label")
    public String mUserLabel;

    @SerializedName("verification_type")
    public int mVerificationType;

    @SerializedName("verification_text")
    public String mVerificationText;

    /**
     * The ownership flags are ints, so the JSON must send numbers here; Gson fails to read a
     * true/false value into an int field.
     */
    @SerializedName("is_post_owner")
    public int mIsPostOwner;

    @SerializedName("is_group_owner")
    public int mIsGroupOwner;

    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;

    @SerializedName("baby_life_cycle")
    public String mBabyLifeCycle;//宝宝生命周期名称

    @Expose
    @SerializedName("baby_age")
    public String mBabyAge;//宝宝年龄

    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;//宝宝年龄关键词

    /**
     * A nested object parsed with MinebexUserInfo.MultiSign's own field mappings; it stays null
     * when the key is absent.
     */
    @Expose
    @SerializedName("multi_sign")
    public MinebexUserInfo.MultiSign mMultiSign;//签名档

    @Expose
    @SerializedName("message_cnt")
    public int mMessageCnt;

    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;

    @Expose
    @SerializedName("coupon_cnt_brand")
    public int mCouponBrandCnt;

}
