/*
 * Describes one travel service record parsed from JSON and lets it move between components in a
 * Parcel. The record holds an id, a type code with its display text, a tip, a title, a use-time
 * text, a used timestamp as a long, and an icon. writeToParcel and the Parcel constructor must
 * keep the same sequence and types: an int, four strings, a long, then two strings.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelService extends MineBexBaseModel implements Parcelable{
    @Expose
    @SerializedName("ts_id")
    public int mTravelServiceTsId;

    @Expose
    @SerializedName("service_type")
    public String mTravelServiceType;

    @Expose
    @SerializedName("service_tip")
    public String mTravelServiceTip;

    @Expose
    @SerializedName("title")
    public String mTravelServiceTitle;

    @Expose
    @SerializedName("use_time_text")
    public String mTravelServiceUseTimeText;

    @Expose
    @SerializedName("gmt_used")
    public long mTravelServiceGmtUsed;

    @Expose
    @SerializedName("service_type_text")
    public String mTravelServiceTypeText;

    @Expose
    @SerializedName("icon")
    public String mTravelServiceIcon;

    /**
     * Leaves every field at its default: 0 for the id and the timestamp, null for the strings.
     */
    public TravelService() {
    }

    protected TravelService(Parcel in) {
        mTravelServiceTsId = in.readInt();
        mTravelServiceType = in.readString();
        mTravelServiceTip = in.readString();
        mTravelServiceTitle = in.readString();
        mTravelServiceUseTimeText = in.readString();
        // The long sits between strings; reading it with readInt or moving it would misalign
        // mTravelServiceTypeText and mTravelServiceIcon.
        mTravelServiceGmtUsed = in.readLong();
        mTravelServiceTypeText = in.readString();
        mTravelServiceIcon = in.readString();
    }

    public static final Creator<TravelService> CREATOR = new Creator<TravelService>() {
        @Override
        public TravelService createFromParcel(Parcel in) {
            return new TravelService(in);
        }

        @Override
        public TravelService[] newArray(int size) {
            return new TravelService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout that the Parcel constructor mirrors; a new field must go
        // in at the same position in both places.
        dest.writeInt(mTravelServiceTsId);
        dest.writeString(mTravelServiceType);
        dest.writeString(mTravelServiceTip);
        dest.writeString(mTravelServiceTitle);
        dest.writeString(mTravelServiceUseTimeText);
        dest.writeLong(mTravelServiceGmtUsed);
        dest.writeString(mTravelServiceTypeText);
        dest.writeString(mTravelServiceIcon);
    }
}
