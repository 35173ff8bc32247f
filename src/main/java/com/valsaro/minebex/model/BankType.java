/*
 * Gson model of a bank payment option with three string fields. It passes between Android
 * components by writing itself to a Parcel as one JSON string, and JsonUtils rebuilds it from that
 * string.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.JsonUtils;

/**
 * {"bank_type":"ICBC","desc":"\u7f51\u94f6\u652f\u4ed8","logo":"..."}
 */
public class BankType extends MineBexBaseModel implements Parcelable {

    @SerializedName("bank_type")
    @Expose
    public String mBankType;

    @SerializedName("desc")
    @Expose
    public String mDesc;

    @SerializedName("logo")
    @Expose
    public String mLogo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into the parcel as a single string, so every field that
        // toJsonString emits travels with it, and createFromParcel must read exactly one string
        // back.
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<BankType> CREATOR = new Parcelable.Creator<BankType>() {

        @Override
        public BankType createFromParcel(Parcel source) {
            return JsonUtils.fromJsonClass(source.readString(), BankType.class);
        }

        @Override
        public BankType[] newArray(int size) {
            return new BankType[size];
        }

    };
}
