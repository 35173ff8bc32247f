/*
 * Holds a card query's id, detail, status code and status description. Gson reads it through
 * SerializedName keys, and it moves between Android components as a Parcelable. The read
 * constructor and writeToParcel handle the four fields in the same order, int, string, int,
 * string, and that order must stay aligned.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 理疗卡疑问判断
 */
public class CardSuggestion extends MineBexBaseModel implements Parcelable {
    /**
     * These fields carry no Expose annotation, so a Gson instance set to exclude unexposed fields
     * would leave them unset.
     */
    @SerializedName("cid")
    public int mCid;
    @SerializedName("detail")
    public String mDetail;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCid);
        dest.writeString(this.mDetail);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mStatusDesc);
    }

    public CardSuggestion() {
    }

    protected CardSuggestion(Parcel in) {
        this.mCid = in.readInt();
        this.mDetail = in.readString();
        this.mStatus = in.readInt();
        this.mStatusDesc = in.readString();
    }

    public static final Creator<CardSuggestion> CREATOR = new Creator<CardSuggestion>() {
        @Override
        public CardSuggestion createFromParcel(Parcel source) {
            return new CardSuggestion(source);
        }

        @Override
        public CardSuggestion[] newArray(int size) {
            return new CardSuggestion[size];
        }
    };
}
