/*
 * Gson model for the captain_info object nested in VipInfoModel, also Parcelable so it can travel
 * in bundles. The parcel layout is one byte for the boolean followed by the two strings, and the
 * Parcel constructor must read in the same order writeToParcel writes. equals and hashCode cover
 * all three fields, and VipInfoModel.equals uses them when VipInfoManager decides whether a
 * refresh changed anything.
 */
package com.valsaro.minebex.vipinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainInfoModel extends MineBexBaseModel implements Parcelable {

    public static final String TAG = "CaptainInfoModel";

    @SerializedName("can_bind_captain")
    public boolean mCanBindCaptain;
    @SerializedName("tel")
    public String mTel;
    @SerializedName("coupon_img")
    public String mCouponImg;

    /**
     * Reads in the exact order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    protected CaptainInfoModel(Parcel in) {
        mCanBindCaptain = in.readByte() != 0;
        mTel = in.readString();
        mCouponImg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a byte: true writes 1, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (mCanBindCaptain ? 1 : 0));
        dest.writeString(mTel);
        dest.writeString(mCouponImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CaptainInfoModel> CREATOR = new Creator<CaptainInfoModel>() {
        @Override
        public final CaptainInfoModel createFromParcel(Parcel in) {
            return new CaptainInfoModel(in);
        }

        @Override
        public final CaptainInfoModel[] newArray(int size) {
            return new CaptainInfoModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CaptainInfoModel that = (CaptainInfoModel) o;

        if (mCanBindCaptain != that.mCanBindCaptain) return false;
        if (mTel != null ? !mTel.equals(that.mTel) : that.mTel != null)
            return false;
        return mCouponImg != null ? mCouponImg.equals(that.mCouponImg) : that.mCouponImg == null;

    }

    @Override
    public int hashCode() {
        // Example: mCanBindCaptain true with both strings null gives 1, then 31, then 961.
        int result = (mCanBindCaptain ? 1 : 0);
        result = 31 * result + (mTel != null ? mTel.hashCode() : 0);
        result = 31 * result + (mCouponImg != null ? mCouponImg.hashCode() : 0);
        return result;
    }
}
