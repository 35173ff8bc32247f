/*
 * Holds the credit and debit BankType lists. It is parcelled as one JSON string, so the nested
 * BankType objects travel inside that string and do not use their own parcel code.
 */
package com.valsaro.minebex.settlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;

public class TenpayBankList extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("tenpay_credits")
    public List<BankType> mTenpayCredits;

    @Expose
    @SerializedName("tenpay_debits")
    public List<BankType> mTenpayDebits;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here is the only thing readFromParcel reads back.
        dest.writeString(toJsonString());
    }

    /**
     * Parcelable requires a public static final field named CREATOR to rebuild instances.
     */
    public static final Creator<TenpayBankList> CREATOR = new Creator<TenpayBankList>() {

        @Override
        public TenpayBankList createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public TenpayBankList[] newArray(int size) {
            return newTenpayBankListArray(size);
        }

        public TenpayBankList readFromParcel(Parcel parcel) {
            // Parses both lists back from the one JSON string written by writeToParcel.
            return JsonUtils.fromJsonClass(parcel.readString(), TenpayBankList.class);
        }

        public TenpayBankList[] newTenpayBankListArray(int size) {
            // The returned array holds only nulls until Parcel fills it.
            return new TenpayBankList[size];
        }
    };
}
