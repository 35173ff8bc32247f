/*
 * Holds a user's profile as parsed from JSON, and implements Parcelable so it can pass between
 * Android components. writeToParcel writes every field declared here, and the Parcel constructor
 * reads them back in the same order; CREATOR routes unparceling to that constructor. Any field
 * added, removed or reordered must change both methods together, or later values are read into the
 * wrong fields.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class UserInfoItem extends MineBexBaseModel implements Parcelable{
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    //等级
    @Expose
    @SerializedName("grade")
    public String mGrade;
    @Expose
    @SerializedName("title")
    public String mTitle;
    //邀请码
    @Expose
    @SerializedName("invitation_code")
    public String mInvitionCode;
    //达人类型
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;
    //达人文案
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;
    //粉丝数文案
    @Expose
    @SerializedName("fans_count_text")
    public String mFansCountText;
    //动态相册图片
    @Expose
    @SerializedName("moment_img")
    public String mMomentImage;
    @Expose
    @SerializedName("is_followed")
    public int mIsFollow;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("fans_count")
    public int mFansCount;
    @Expose
    @SerializedName("product_count")
    public int mProductCount;
    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mMomentList;
    @Expose
    @SerializedName("is_auth")
    public boolean isAuth;

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel and
     * newArray only forward to the two helpers below.
     */
    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        @Override
        public UserInfoItem createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public UserInfoItem[] newArray(int size) {
            return createUserInfoArray(size);
        }

        public UserInfoItem parseFromParcel(Parcel in){
            return new UserInfoItem(in);
        }

        public UserInfoItem[] createUserInfoArray(int size){
            return new UserInfoItem[size];
        }
    };

    /**
     * Returns 0 since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 16 values in a fixed order and ignores flags; isAuth goes in as the int 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mNick);
        dest.writeString(this.mGrade);
        dest.writeString(this.mUid);
        dest.writeString(this.mIntroduce);
        dest.writeString(this.mAvatar);
        dest.writeInt(this.mFansCount);
        dest.writeInt(this.mProductCount);
        dest.writeInt(this.mIsFollow);
        dest.writeString(this.mTitle);
        // writeList stores each element with its type, so every SimpleMommentItem must be a type
        // Parcel can write, or writing throws.
        dest.writeList(this.mMomentList);
        dest.writeString(this.mInvitionCode);
        dest.writeInt(this.mVerifyType);
        dest.writeString(this.mVerifyText);
        dest.writeString(this.mFansCountText);
        dest.writeString(this.mMomentImage);
        dest.writeInt(isAuth?1:0);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, since a Parcel carries no field
     * names.
     */
    protected UserInfoItem(Parcel in) {
        this.mNick = in.readString();
        this.mGrade = in.readString();
        this.mUid = in.readString();
        this.mIntroduce = in.readString();
        this.mAvatar = in.readString();
        this.mFansCount = in.readInt();
        this.mProductCount = in.readInt();
        this.mIsFollow = in.readInt();
        this.mTitle = in.readString();
        // The list is created before readList, which appends into an existing list; elements are
        // loaded with the class loader of List.
        this.mMomentList = new ArrayList<SimpleMommentItem>();
        in.readList(this.mMomentList,List.class.getClassLoader());
        this.mInvitionCode = in.readString();
        this.mVerifyType = in.readInt();
        this.mVerifyText = in.readString();
        this.mFansCountText = in.readString();
        this.mMomentImage = in.readString();
        // Any nonzero int restores true, matching the 1 written for true.
        this.isAuth = in.readInt() != 0;
    }

    /**
     * Keeps a public empty constructor beside the protected Parcel one so instances can be made
     * without a Parcel.
     */
    public UserInfoItem(){

    }
}
