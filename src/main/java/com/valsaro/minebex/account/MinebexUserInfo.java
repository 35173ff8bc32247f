/*
 * Holds the logged-in user's profile, order counters and settings as public fields that Gson fills
 * from the JSON keys named in @SerializedName, and that Android's Parcel mechanism copies between
 * components. The default constructor seeds mGenderAgeKey from a stored preference read through
 * UserSessionManager. writeToParcel and the Parcel constructor must write and read the same fields
 * in the same order. The nested MultiSign carries two verification flags packed into a two-element
 * boolean array. isEmpty treats a zero uid as no user, and getBalanceString formats the balance,
 * which is stored in cents.
 */
package com.valsaro.minebex.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

/**
 * 登录用户信息model
 */
public class MinebexUserInfo extends MineBexBaseModel implements Parcelable {
    /**
     * Zero means no user: isEmpty relies on this, and a freshly constructed instance keeps zero
     * until JSON or a parcel supplies a uid.
     */
    @Expose
    @SerializedName("uid")
    public int mUId;

    @Expose
    @SerializedName("user_tag")
    @Deprecated
    public int mUserTag;

    @Expose
    @SerializedName("email")
    public String mEmail;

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
    @SerializedName("grade_name")
    public String mGradeName;

    @Expose
    @SerializedName("grade_icon")
    public String mGradeIcon;

    @Expose
    @SerializedName("grade_button")
    public String mGradeButtonImg;

    /**
     * 余额，单位分
     */
    @Expose
    @SerializedName("balance")
    public int mBalance;

    @Expose
    @SerializedName("point")
    public int mPoint;

    /**
     * Written with writeParcelable, which records the class before the content, so a null value
     * survives the round trip as null.
     */
    @Expose
    @SerializedName("multi_sign")
    public MultiSign mMultiSign;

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
    @SerializedName("alipay")
    public String mAliPay;

    @Expose
    @SerializedName("message_cnt")
    @Deprecated
    public int mMessageCnt;

    /**
     * The constructor seeds this from the stored guide age; a value from JSON or a parcel then
     * overwrites it.
     */
    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;

    /**
     * 收藏商品数
     */
    @Expose
    @SerializedName("fav_item_count")
    public int mFavorItemCount;

    /**
     * 收藏活动数
     */
    @Expose
    @SerializedName("fav_event_count")
    public int mFavorEventCount;

    /**
     * 宝贝名字
     */
    @Expose
    @SerializedName("baby_name")
    public String mBabyName;

    /**
     * 宝贝性别
     */
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;

    /**
     * 宝贝生日
     */
    @Expose
    @SerializedName("baby_birthday")
    public long mBabyBirthday;

    /**
     * 头像地址
     */
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("invitation_code")
    public String mInviteCode;

    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;

    @Expose
    @SerializedName("wait_for_back_shell")
    public int mWaitForBackShell;

    @Expose
    @SerializedName("coupon_cnt_brand")
    public int mCouponBrandCnt;

    @Expose
    @SerializedName("user_label")
    public String mUserLabel;

    @Expose
    @SerializedName("service_link")
    public String mServiceLink;

    /*个人信息*/
    /**
     * 性别
     */
    @Expose
    @SerializedName("gender")
    public int mGender;

    /**
     * 生日
     */
    public long mBirthDay;

    /**
     * 个人简介
     */
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    // 微信支付额
    @Expose
    @SerializedName("wechat_money")
    public int mWechatMoney;
    /**
     * This field, mWechatMoney, mGradeIcon and mGradeButtonImg are not written to the parcel, so
     * an instance rebuilt from a Parcel leaves them null or zero.
     */
    @Expose
    @SerializedName("wechat_money_link")
    public String mWechatMoneyLink;

    @Expose
    @SerializedName("plus_level")
    public int mPlusLevel;
    
	/**
	 * A zero uid counts as no logged-in user, whether left by the default constructor or missing
	 * from the JSON.
	 */
	public boolean isEmpty() {
		return mUId == 0;
	}
	
	/**
	 * Reads a preference through UserSessionManager, so the application from AppGlobals must
	 * already be available. Gson also runs this no-arg constructor when it builds an instance from
	 * JSON.
	 */
	public MinebexUserInfo() {
		mGenderAgeKey = UserSessionManager.getGuideAgentAge();
	}

    /**
     * Converts cents to a two-decimal string in the main unit: 12345 gives 123.45, 5 gives 0.05
     * and -150 gives -1.50. Dividing an integer by 100 at scale 2 is exact, so the rounding mode
     * never changes the digits.
     */
    public String getBalanceString() {
        return new BigDecimal(mBalance).divide(new BigDecimal(100), 2,
                BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Phone and email verification flags, parcelled as one two-element boolean array.
     */
    public static class MultiSign extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("phone_verified")
        public boolean mTelephoneVerified;

        @Expose
        @SerializedName("email_verified")
        public boolean mEmailVerified;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Slot 0 holds the phone flag and slot 1 the email flag. The Parcel constructor must
            // pass an array of the same length and read the slots in this order.
            boolean[] array = new boolean[2];
            array[0] = mTelephoneVerified;
            array[1] = mEmailVerified;
            dest.writeBooleanArray(array);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<MultiSign> CREATOR = new Parcelable.Creator<MultiSign>() {
            @Override
            public MultiSign createFromParcel(Parcel source) {
                return new MultiSign(source);
            }

            @Override
            public MultiSign[] newArray(int size) {
                return new MultiSign[size];
            }
        };

        public MultiSign() {
        }

        public MultiSign(Parcel in) {
            // The array is sized to 2 in advance because readBooleanArray fills an array the
            // caller supplies rather than allocating one.
            boolean[] booleanArray = new boolean[2];
            in.readBooleanArray(booleanArray);
            mTelephoneVerified = booleanArray[0];
            mEmailVerified = booleanArray[1];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format. The Parcel constructor reads the same
        // sequence, so adding or moving a field needs the same change in both places.
        dest.writeInt(mUId);
        dest.writeInt(mUserTag);
        dest.writeString(mEmail);
        dest.writeString(mNick);
        dest.writeString(mTelephone);
        dest.writeInt(mGrade);
        dest.writeInt(mBalance);
        dest.writeInt(mPoint);
        dest.writeParcelable(mMultiSign, flags);
        dest.writeInt(mWaitForPay);
        dest.writeInt(mWaitForShip);
        dest.writeInt(mWaitForReceive);
        dest.writeInt(mWaitForRate);
        dest.writeString(mAliPay);
        dest.writeInt(mMessageCnt);
        dest.writeInt(mGenderAgeKey);
        dest.writeInt(mFavorItemCount);
        dest.writeInt(mFavorEventCount);
        dest.writeString(mBabyName);
        dest.writeInt(mBabyGender);
        dest.writeLong(mBabyBirthday);
        dest.writeString(mAvatar);
        dest.writeString(mInviteCode);
        dest.writeInt(mCouponCount);
        dest.writeInt(mWaitForBackShell);
        dest.writeInt(mCouponBrandCnt);
        dest.writeString(mUserLabel);
        dest.writeString(mServiceLink);

        dest.writeInt(mGender);
        dest.writeLong(mBirthDay);

        dest.writeString(mIntroduce);
        dest.writeString(mGradeName);
        dest.writeInt(mPlusLevel);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; if one read is out of place, every later
     * field gets the wrong value.
     */
    protected MinebexUserInfo(Parcel in) {
        this.mUId = in.readInt();
        this.mUserTag = in.readInt();
        this.mEmail = in.readString();
        this.mNick = in.readString();
        this.mTelephone = in.readString();
        this.mGrade = in.readInt();
        this.mBalance = in.readInt();
        this.mPoint = in.readInt();
        // MultiSign's class loader is passed so that the nested CREATOR can be found during
        // unmarshalling.
        this.mMultiSign = in.readParcelable(MultiSign.class.getClassLoader());
        this.mWaitForPay = in.readInt();
        this.mWaitForShip = in.readInt();
        this.mWaitForReceive = in.readInt();
        this.mWaitForRate = in.readInt();
        this.mAliPay = in.readString();
        this.mMessageCnt = in.readInt();
        this.mGenderAgeKey = in.readInt();
        this.mFavorItemCount = in.readInt();
        this.mFavorEventCount = in.readInt();
        this.mBabyName = in.readString();
        this.mBabyGender = in.readInt();
        this.mBabyBirthday = in.readLong();
        this.mAvatar = in.readString();
        this.mInviteCode = in.readString();
        this.mCouponCount = in.readInt();
        this.mWaitForBackShell = in.readInt();
        this.mCouponBrandCnt = in.readInt();
        this.mUserLabel = in.readString();
        this.mServiceLink = in.readString();

        this.mGender = in.readInt();
        this.mBirthDay = in.readLong();

        this.mIntroduce = in.readString();
        this.mGradeName = in.readString();
        this.mPlusLevel = in.readInt();
    }

    /**
     * Parcelable requires this exact static name. It sends unmarshalling to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MinebexUserInfo> CREATOR = new Parcelable.Creator<MinebexUserInfo>() {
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
