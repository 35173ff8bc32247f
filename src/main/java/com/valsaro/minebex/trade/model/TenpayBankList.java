/*
 * Gson model for two bank lists, debit and credit, that crosses a Parcel as a single JSON string:
 * writeToParcel serializes the whole object and the creator parses it back.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;

public class TenpayBankList extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("tenpay_debits")
    public List<BankType> mTenpayDebits;
    @Expose
    @SerializedName("tenpay_credits")
    public List<BankType> mTenpayCredits;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<TenpayBankList> CREATOR = new Parcelable.Creator<TenpayBankList>() {
        @Override
        public TenpayBankList createFromParcel(Parcel in) {
            // The result of GsonUtils.fromJsonSafely is cast to TenpayBankList; field order inside
            // the parcel does not matter because only one string is written.
            return (TenpayBankList) GsonUtils.fromJsonSafely(in.readString(), TenpayBankList.class);
        }

        @Override
        public TenpayBankList[] newArray(int size) {
            return new TenpayBankList[size];
        }
    };
}
