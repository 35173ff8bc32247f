/*
 * Holds one sort option: a description to show and a method string, parsed by Gson from "desc" and
 * "method". It is Parcelable so it can be passed between screens.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 奶粉尿不湿排序筛选Model
 */

public class MilkDiaperSortItem extends MineBexBaseModel implements Parcelable {
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("method")
    public String mMethod;

    /**
     * The only declared constructor reads from a Parcel, reading desc and then method to match
     * writeToParcel.
     */
    protected MilkDiaperSortItem(Parcel in) {
        mDesc = in.readString();
        mMethod = in.readString();
    }

    public static final Creator<MilkDiaperSortItem> CREATOR = new Creator<MilkDiaperSortItem>() {
        @Override
        public MilkDiaperSortItem createFromParcel(Parcel in) {
            return new MilkDiaperSortItem(in);
        }

        @Override
        public MilkDiaperSortItem[] newArray(int size) {
            return new MilkDiaperSortItem[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDesc);
        dest.writeString(mMethod);
    }
}
