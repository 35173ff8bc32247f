/*
 * Holds a bank entry with logo, bank type and description strings. It can be parsed by Gson from
 * the annotated keys or passed between Android components as a Parcelable through CREATOR.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BankType extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("bank_type")
	public String mBankType;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * Lets instances be built without a Parcel.
     */
    public BankType(){}

    /**
     * Reads the fields in the same order writeToParcel writes them: logo, bank type, then
     * description. Reordering either side without the other mixes up the fields.
     */
    protected BankType(Parcel in) {
        mLogo = in.readString();
        mBankType = in.readString();
        mDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLogo);
        dest.writeString(mBankType);
        dest.writeString(mDesc);
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor and allocates typed
     * arrays for Parcel list reads.
     */
    public static final Creator<BankType> CREATOR = new Creator<BankType>() {
        @Override
        public BankType createFromParcel(Parcel in) {
            return new BankType(in);
        }

        @Override
        public BankType[] newArray(int size) {
            return new BankType[size];
        }
    };
}
