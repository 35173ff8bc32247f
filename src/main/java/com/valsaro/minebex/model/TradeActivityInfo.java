/*
 * Gson model of an activity note on an order, also Parcelable so it can travel in intents or
 * bundles.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订单参加的活动说明
 */
public class TradeActivityInfo extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("jump_url")
    public String mJumpUrl;

    /**
     * Reads desc and then jump url, the order writeToParcel writes them in; changing one side
     * without the other swaps the two fields.
     */
    protected TradeActivityInfo(Parcel in) {
        mDesc = in.readString();
        mJumpUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to make typed arrays.
     */
    public static final Creator<TradeActivityInfo> CREATOR = new Creator<TradeActivityInfo>() {
        @Override
        public TradeActivityInfo createFromParcel(Parcel in) {
            return new TradeActivityInfo(in);
        }

        @Override
        public TradeActivityInfo[] newArray(int size) {
            return new TradeActivityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDesc);
        dest.writeString(mJumpUrl);
    }
}
