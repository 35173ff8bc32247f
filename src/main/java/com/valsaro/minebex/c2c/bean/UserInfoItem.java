/*
 * Describes one user as Gson fills it from JSON and as it is copied through an Android Parcel.
 * Gson maps each @Expose field by its @SerializedName key. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must walk the same fields in the same order. mMallText,
 * mTotalSales and mUserType are not in that sequence, so after a parcel round trip they hold
 * default values. analyseId and analyseIdName report the uid for the base model.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class UserInfoItem extends MineBexBaseModel implements Parcelable{

    /**
     * Returns mUid as text; String.valueOf turns a null uid into the string "null".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mUid);
    }

    @Override
    public String analyseIdName() {
        return "uid";
    }

    /**用户id*/
    @Expose
    @SerializedName("uid")
    public String mUid;

    /**用户昵称*/
    @Expose
    @SerializedName("nick")
    public String mNick;

    /**用户等级*/
    @Expose
    @SerializedName("grade")
    public String mGrade;

    /**用户头像*/
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    /**用户简介*/
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    /**粉丝数量*/
    @Expose
    @SerializedName("fans_count")
    public int mFansCount;

    /**商品数量*/
    @Expose
    @SerializedName("product_count")
    public int mProductCount;

    /**是否已經关注*/
    @Expose
    @SerializedName("is_followed")
    public int  mIsFollow;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("moment_img")
    public String mMomentImage;

    /**动态数组*/
    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mMomentList;

    /**邀请码*/
    @Expose
    @SerializedName("invitation_code")
    public String mInvitionCode;

    /**认证文字*/
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;

    /**认证类型*/
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;

    /**粉丝数量文案*/
    @Expose
    @SerializedName("fans_count_text")
    public String mFansCountText;

    /** 是否认证*/
    @Expose
    @SerializedName("is_auth")
    public boolean isAuth;

    /**商城*/
    @Expose
    @SerializedName("mall_text")
    public String mMallText;

    /**销量*/
    @Expose
    @SerializedName("total_sales")
    public int mTotalSales;

    /**用户类型*/
    @Expose
    @SerializedName("user_type")
    public String mUserType;

    /**
     * Lets Android rebuild instances from a Parcel by calling the protected Parcel constructor.
     */
    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        public UserInfoItem createFromParcel(Parcel in) {
            return new UserInfoItem(in);
        }

        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };

    /**
     * Gson uses this no-argument constructor when present, then fills the fields.
     */
    public UserInfoItem(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout: values are read back by position, so adding a
        // field on one side only misaligns every later read.
        dest.writeString(mNick);
        dest.writeString(mGrade);
        dest.writeString(mUid);
        dest.writeString(mIntroduce);
        dest.writeString(mAvatar);
        dest.writeInt(mFansCount);
        dest.writeInt(mProductCount);
        dest.writeInt(mIsFollow);
        dest.writeString(mTitle);

        dest.writeList(mMomentList);
        dest.writeString(mInvitionCode);
        dest.writeInt(mVerifyType);
        dest.writeString(mVerifyText);
        dest.writeString(mFansCountText);
        dest.writeString(mMomentImage);

        // The boolean travels as an int, with true as 1 and false as 0; the reader maps any
        // non-zero value back to true.
        dest.writeInt(isAuth? 1:0);
    }

    protected UserInfoItem(Parcel in) {
        mNick = in.readString();
        mGrade = in.readString();
        mUid = in.readString();
        mIntroduce = in.readString();
        mAvatar = in.readString();
        mFansCount = in.readInt();
        mProductCount = in.readInt();
        mIsFollow = in.readInt();
        mTitle = in.readString();

        // A fresh list is created because readList appends into an existing list; element classes
        // are resolved with the List class loader.
        mMomentList = new ArrayList<>();
        in.readList(mMomentList, List.class.getClassLoader());
        mInvitionCode = in.readString();
        mVerifyType = in.readInt();
        mVerifyText = in.readString();
        mFansCountText = in.readString();
        mMomentImage = in.readString();
        isAuth = in.readInt()!=0;
    }

}
