/*
 * Gson model of a user's account summary, covering counts, balance, contact details and profile
 * fields, that can also travel between Android components as a Parcelable. The parcel format is
 * fixed arrays of 13 ints and then 4 strings, written by writeToParcel and read back in the same
 * order by the Parcel constructor. Only those 17 fields survive a parcel round trip; the invite
 * code, avatar, baby details, follower counts and mMultiSign come back as 0 or null.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

@SuppressWarnings("unused")
public class MinebexUserInfo extends MineBexBaseModel implements Parcelable {
    @SerializedName("uid")
    @Expose
    public int mUId;

    /**
     * 会员等级
     */
    @SerializedName("grade")
    @Expose
    public int mGrade;

    /**
     * 余额
     */
    @SerializedName("balance")
    @Expose
    public int mBalance;

    /**
     * 积分
     */
    @SerializedName("point")
    @Expose
    public int mPoint;

    /**
     * 待付款
     */
    @SerializedName("wait_for_pay")
    @Expose
    public int mWaitForPay;

    /**
     * 待发货
     */
    @SerializedName("wait_for_ship")
    @Expose
    public int mWaitForShip;

    /**
     * 待确认收货
     */
    @SerializedName("wait_for_receive")
    @Expose
    public int mWaitForReceive;

    /**
     * 待评价
     */
    @SerializedName("wait_for_rate")
    @Expose
    public int mWaitForRate;

    @SerializedName("user_tag")
    @Expose
    public int mUserTag;

    /**
     * 未读消息数目
     */
    @SerializedName("message_cnt")
    @Expose
    public int mMessageCnt;

    /**
     * 优惠券数目
     */
    @SerializedName("coupon_cnt")
    @Expose
    public int mCouponCount;

    /**
     * 待退换货
     */
    @SerializedName("wait_for_back_shell")
    @Expose
    public int mWaitForBackShell;

    @SerializedName("coupon_cnt_brand")
    @Expose
    public int mCouponBrandCnt;

    @SerializedName("user_label")
    @Expose
    public String mUserLabel;

    /**
     * 用户的邮箱
     */
    @SerializedName("email")
    @Expose
    public String mEmail;

    /**
     * 昵称
     */
    @SerializedName("nick")
    @Expose
    public String mNick;

    /**
     * 用户的手机号
     */
    @SerializedName("tel")
    @Expose
    public String mTelephone;

    @SerializedName("alipay")
    @Expose
    public String mAliPay;

    @SerializedName("invitation_code")
    @Expose
    public String mInviteCode;

    /**
     * 宝宝姓名
     */
    @SerializedName("baby_name")
    @Expose
    public String mBabyName;

    /**
     * 宝宝性别
     */
    @SerializedName("baby_gender")
    @Expose
    public int mBabyGender;

    /**
     * 宝宝生日
     */
    @Expose
    @SerializedName("baby_birthday")
    public long mBabyBirthday;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;


    @Expose
    @SerializedName("follower_count")
    public int mFollowerCount;

    @Expose
    @SerializedName("following_count")
    public int mFollowimgCount;

    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;//性别年龄段

    @Expose
    @SerializedName("moment_count")
    public int mMomentCount;

    @Expose
    @SerializedName("fav_item_count")
    public int mFavorItemCount;

    @Expose
    @SerializedName("fav_event_count")
    public int mFavorEventCount;

    /**
     * Not written to the parcel, so it is null on a copy made through CREATOR, even though
     * MultiSign is Parcelable itself.
     */
    @Expose
    @SerializedName("multi_sign")
    public MultiSign mMultiSign;

    /**
     * mBalance is in hundredths, and BigDecimal divides it by 100 to two decimal places, so 12345
     * gives "123.45", 5 gives "0.05" and 0 gives "0.00"; an int divided by 100 never needs the
     * HALF_UP rounding.
     */
    public String getBalanceString() {
        return (new BigDecimal(mBalance)).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Holds two verification flags, parcelled together as a two-element boolean array with phone
     * first and email second; the write and the constructor must keep that order.
     */
    public static class MultiSign extends MineBexBaseModel implements Parcelable {
        @SerializedName("phone_verified")
        @Expose
        public boolean mTelephoneVerified;

        @SerializedName("email_verified")
        @Expose
        public boolean mEmailVerified;

        public MultiSign() {

        }

        /**
         * readBooleanArray needs an array of the same length that was written, here 2, or it
         * throws.
         */
        public MultiSign(Parcel in) {
            boolean[] bools = new boolean[2];
            in.readBooleanArray(bools);
            mTelephoneVerified = bools[0];
            mEmailVerified = bools[1];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBooleanArray(new boolean[]{mTelephoneVerified, mEmailVerified});
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MultiSign> CREATOR = new Creator<MultiSign>() {
            @Override
            public MultiSign createFromParcel(Parcel in) {
                return new MultiSign(in);
            }

            @Override
            public MultiSign[] newArray(int size) {
                return new MultiSign[size];
            }
        };
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg one, so this explicit
     * constructor keeps plain construction, and Gson's use of it, available.
     */
    public MinebexUserInfo() {

    }

    /**
     * Reads the ints back by position, from index 0 for mUId to index 12 for mCouponBrandCnt, in
     * the order writeToParcel lists them; readIntArray throws if the written length is not 13.
     */
    public MinebexUserInfo(Parcel in) {
        int[] iValues = new int[13];
        in.readIntArray(iValues);
        mUId = iValues[0];
        mGrade = iValues[1];
        mBalance = iValues[2];
        mPoint = iValues[3];
        mWaitForPay = iValues[4];
        mWaitForShip = iValues[5];
        mWaitForReceive = iValues[6];
        mWaitForRate = iValues[7];
        mUserTag = iValues[8];
        mMessageCnt = iValues[9];
        mCouponCount = iValues[10];
        mWaitForBackShell = iValues[11];
        mCouponBrandCnt = iValues[12];
        // The strings follow the ints in the stream, and index 3 is mUserLabel, which comes after
        // mTelephone here although it is declared earlier; null entries come back as null.
        String[] sValues = new String[4];
        in.readStringArray(sValues);
        mEmail = sValues[0];
        mNick = sValues[1];
        mTelephone = sValues[2];
        mUserLabel = sValues[3];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new int field must go into this list, into the constructor's array size of 13 and into
        // a matching index read, all together; changing only one side makes readIntArray throw or
        // shifts every later value.
        dest.writeIntArray(new int[]{mUId, mGrade, mBalance, mPoint, mWaitForPay, mWaitForShip,
                mWaitForReceive, mWaitForRate, mUserTag, mMessageCnt, mCouponCount, mWaitForBackShell,
                mCouponBrandCnt});
        dest.writeStringArray(new String[]{mEmail, mNick, mTelephone, mUserLabel});
    }

    public static final Creator<MinebexUserInfo> CREATOR = new Creator<MinebexUserInfo>() {
        @Override
        public MinebexUserInfo createFromParcel(Parcel source) {
            return new MinebexUserInfo(source);
        }

        @Override
        public MinebexUserInfo[] newArray(int size) {
            return new MinebexUserInfo[size];
        }
    };
}
