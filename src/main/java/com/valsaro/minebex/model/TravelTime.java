/*
 * Holds one key/value pair of strings parsed from the JSON keys key and value, and writes it to a
 * Parcel and reads it back as two strings in that order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TravelTime extends MineBexBaseModel implements Parcelable {
    @SerializedName("key")
    public String mTravelTimeKey;
    @SerializedName("value")
    public String mTravelTimeValue;

    /**
     * The key is read before the value to match writeToParcel; a null string written there comes
     * back as null.
     */
    protected TravelTime(Parcel in) {
        mTravelTimeKey = in.readString();
        mTravelTimeValue = in.readString();
    }

    public static final Creator<TravelTime> CREATOR = new Creator<TravelTime>() {
        @Override
        public TravelTime createFromParcel(Parcel in) {
            return new TravelTime(in);
        }

        @Override
        public TravelTime[] newArray(int size) {
            return new TravelTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTravelTimeKey);
        dest.writeString(mTravelTimeValue);
    }
}
