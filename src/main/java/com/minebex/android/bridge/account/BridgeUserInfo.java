/*
 * Extends the base user info with one extra field, baby_age, which is carried through both Gson
 * (exposed and serialized under that name) and Parcelable.
 */
package com.minebex.android.bridge.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;

/**
 * 用户信息类
 *
 */

public class BridgeUserInfo extends MinebexUserInfo {
    @Expose
    @SerializedName("baby_age")
    public String mBabyAge;

    public BridgeUserInfo() {
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The extra field is written after the parent's fields, and the Parcel constructor must
        // read in this same order, so mBabyAge stays last.
        dest.writeString(mBabyAge);
    }

    public BridgeUserInfo(Parcel in) {
        super(in);
        // Reads mBabyAge only after super(in) has consumed the parent's fields, mirroring the
        // order used in writeToParcel.
        mBabyAge = in.readString();
    }

    /**
     * Lets Android rebuild this subclass, not the base type, from a Parcel.
     */
    public static final Parcelable.Creator<BridgeUserInfo> CREATOR = new Parcelable.Creator<BridgeUserInfo>() {
        @Override
        public BridgeUserInfo createFromParcel(Parcel in) {
            return new BridgeUserInfo(in);
        }

        @Override
        public BridgeUserInfo[] newArray(int size) {
            return new BridgeUserInfo[size];
        }
    };
}
