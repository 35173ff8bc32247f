/*
 * Carries one package detail entry (icon, title, description) read from the JSON keys icon, title
 * and desc, and passes it between Android components as a Parcel. The Parcel constructor reads the
 * three strings in the same order that writeToParcel writes them, and CREATOR is what Android
 * calls to rebuild instances.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TravelPackageDetail extends MineBexBaseModel implements Parcelable {
    @SerializedName("icon")
    public String mIcon;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;

    /**
     * Reads the fields in the same order as writeToParcel; changing one order without the other
     * shifts every later field.
     */
    protected TravelPackageDetail(Parcel in) {
        mIcon = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
    }

    public static final Creator<TravelPackageDetail> CREATOR = new Creator<TravelPackageDetail>() {
        @Override
        public TravelPackageDetail createFromParcel(Parcel in) {
            return new TravelPackageDetail(in);
        }

        @Override
        public TravelPackageDetail[] newArray(int size) {
            return new TravelPackageDetail[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIcon);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
    }
}
