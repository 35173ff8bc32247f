/*
 * Bank card type with its type code, description and logo. It is parcelled by writing the whole
 * object as one JSON string and parsing that string back through JsonUtils, so the fields that
 * survive a parcel are those that toJsonString writes and fromJsonClass reads.
 */
package com.valsaro.minebex.settlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.JsonUtils;

/**
 * Bank Type. 银行卡类型
 */
public class BankType extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("bank_type")
    public String mBankType;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, and readFromParcel reads exactly one, so the write and read
        // sides must stay in step.
        dest.writeString(toJsonString());
    }

    /**
     * Parcelable requires a public static final field named CREATOR to rebuild instances.
     */
    public static final Creator<BankType> CREATOR = new Creator<BankType>() {

        @Override
        public BankType createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public BankType[] newArray(int size) {
            return newBankTypeArray(size);
        }

        public BankType readFromParcel(Parcel parcel) {
            // Rebuilds the object from the single JSON string written by writeToParcel.
            return JsonUtils.fromJsonClass(parcel.readString(), BankType.class);
        }

        public BankType[] newBankTypeArray(int size) {
            // The returned array holds only nulls; Parcel fills its entries.
            return new BankType[size];
        }
    };

}
