/*
 * Card record of id, number, name and front and back image links, passable between Android
 * components as a Parcelable. Parceling writes the object as one JSON string via toJsonString and
 * rebuilds it by parsing that string with GsonUtils, so a round trip keeps only what the JSON form
 * carries.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class CertificateInfo extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("cid")
    public int mCid;
    @Expose
    @SerializedName("number")
    public String mNumber;
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("front_img")
    public String mFrontImg;
    @Expose
    @SerializedName("back_img")
    public String mBackImg;

    /**
     * Returns mNumber run through SecurityUtils.desDecrypt, while the field keeps the form
     * received.
     */
    public String getNumber() {
        return SecurityUtils.desDecrypt(mNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    public static final Creator<CertificateInfo> CREATOR = new Creator<CertificateInfo>() {
        @Override
        public final CertificateInfo createFromParcel(Parcel in) {
            return GsonUtils.fromJsonSafely(in.readString(), CertificateInfo.class);
        }

        @Override
        public final CertificateInfo[] newArray(int size) {
            return new CertificateInfo[size];
        }
    };
}
