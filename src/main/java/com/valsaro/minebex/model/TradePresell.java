/*
 * Gson model of an order's presale section: deposit, final payment and deduction texts, plus
 * whether and where to show the protocol. As a Parcelable, it writes its five fields in the same
 * order the Parcel constructor reads them back.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 预售订单：定金、尾款、抵扣文案与预售协议（show_protocol 为 1 时展示）
 */
public class TradePresell extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("deposit_text")
    public String mDepositText;
    @Expose
    @SerializedName("final_text")
    public String mFinalText;
    @Expose
    @SerializedName("deduction_text")
    public String mDeductionText;
    @Expose
    @SerializedName("show_protocol")
    public int mShowProtocol;
    @Expose
    @SerializedName("protocol_url")
    public String mProtocolUrl;

    protected TradePresell(Parcel in) {
        mDepositText = in.readString();
        mFinalText = in.readString();
        mDeductionText = in.readString();
        // The int sits between strings, so reading it out of turn would misread every field after
        // it.
        mShowProtocol = in.readInt();
        mProtocolUrl = in.readString();
    }

    public static final Creator<TradePresell> CREATOR = new Creator<TradePresell>() {
        @Override
        public TradePresell createFromParcel(Parcel in) {
            return new TradePresell(in);
        }

        @Override
        public TradePresell[] newArray(int size) {
            return new TradePresell[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDepositText);
        dest.writeString(mFinalText);
        dest.writeString(mDeductionText);
        // When show_protocol is missing, the field stays 0, so the protocol is not shown.
        dest.writeInt(mShowProtocol);
        dest.writeString(mProtocolUrl);
    }
}
