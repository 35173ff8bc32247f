/*
 * Holds one travel order package, filled from JSON through the Gson field names, and lets it pass
 * between Android components as a Parcelable. writeToParcel flattens the fields, and the protected
 * constructor, reached through CREATOR, reads them back in the same sequence.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 旅游订单的套餐信息：标题、出行人、套餐说明、出行时间与套餐明细
 */
public class TravelItem extends MineBexBaseModel implements Parcelable {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("travel_personnel_info")
    public String mTravelPersonnelInfo;
    @SerializedName("package_desc")
    public String mPackageDesc;
    @SerializedName("travel_time")
    public TravelTime mTravelTime;
    @SerializedName("package_detail")
    public List<TravelPackageDetail> mTravelPackageDetail;
    @SerializedName("travel_price")
    public int mTravelPrice;
    @SerializedName("travel_num")
    public int mTravelNum;

    /**
     * Reads must match writeToParcel field for field and in the same order, because a Parcel
     * stores no field names; moving one line here without moving the matching write shifts every
     * later value.
     */
    protected TravelItem(Parcel in) {
        mTitle = in.readString();
        mTravelPersonnelInfo = in.readString();
        mPackageDesc = in.readString();
        // The class loader is needed to rebuild the nested TravelTime Parcelable.
        mTravelTime = in.readParcelable(TravelTime.class.getClassLoader());
        // Pairs with writeTypedList, which stores a count and then each item, so the list comes
        // back in order; a null list is written as -1 and comes back as null.
        mTravelPackageDetail = in.createTypedArrayList(TravelPackageDetail.CREATOR);
        mTravelPrice = in.readInt();
        mTravelNum = in.readInt();
    }

    public static final Creator<TravelItem> CREATOR = new Creator<TravelItem>() {
        @Override
        public TravelItem createFromParcel(Parcel in) {
            return new TravelItem(in);
        }

        @Override
        public TravelItem[] newArray(int size) {
            return new TravelItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mTravelPersonnelInfo);
        dest.writeString(mPackageDesc);
        dest.writeParcelable(mTravelTime, flags);
        dest.writeTypedList(mTravelPackageDetail);
        dest.writeInt(mTravelPrice);
        dest.writeInt(mTravelNum);
    }
}
