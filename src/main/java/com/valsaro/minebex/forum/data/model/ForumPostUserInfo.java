/*
 * Extends the bridge user record with forum-only fields, such as verification text and owner
 * markers, and carries them across Android Parcels. The constructor lets the superclass read its
 * own part first and then reads the seven added fields. writeToParcel writes them in the same
 * sequence, and CREATOR rebuilds instances through that constructor. A Parcel stores no field
 * names, so both sides must keep the same order, or every later value is read into the wrong
 * field.
 */
package com.valsaro.minebex.forum.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.minebex.android.bridge.account.BridgeUserInfo;
import com.google.gson.annotations.SerializedName;

public class ForumPostUserInfo extends BridgeUserInfo {
    @SerializedName("baby_life_cycle")
    public String mBabyLifeCycle;
    @SerializedName("verification_text")
    public String mVerificationText;

    /**
     * Owner and role markers arrive as ints rather than booleans, so they are read and written
     * with readInt and writeInt.
     */
    @SerializedName("is_owner")
    public int mIsOwner;
    @SerializedName("is_post_owner")
    public int mIsPostOwner;

    @SerializedName("is_group_owner")
    public int mIsGroupOwner;
    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;

    @SerializedName("verification_type")
    public int mVerificationType;

    /**
     * Read order must mirror writeToParcel exactly: the superclass part, then two strings, then
     * five ints in field order.
     */
    public ForumPostUserInfo(Parcel in) {
        super(in);
        mBabyLifeCycle = in.readString();
        mVerificationText = in.readString();
        mIsOwner = in.readInt();
        mIsPostOwner = in.readInt();
        mIsGroupOwner = in.readInt();
        mIsGroupViceOwner = in.readInt();
        mVerificationType = in.readInt();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the superclass first matches the constructor, which calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(mBabyLifeCycle);
        dest.writeString(mVerificationText);
        dest.writeInt(mIsOwner);
        dest.writeInt(mIsPostOwner);
        dest.writeInt(mIsGroupOwner);
        dest.writeInt(mIsGroupViceOwner);
        dest.writeInt(mVerificationType);
    }

    public static final Parcelable.Creator<ForumPostUserInfo> CREATOR = new Parcelable.Creator<ForumPostUserInfo>() {
        @Override
        public ForumPostUserInfo createFromParcel(Parcel source) {
            return new ForumPostUserInfo(source);
        }

        @Override
        public ForumPostUserInfo[] newArray(int size) {
            return new ForumPostUserInfo[size];
        }
    };
}
