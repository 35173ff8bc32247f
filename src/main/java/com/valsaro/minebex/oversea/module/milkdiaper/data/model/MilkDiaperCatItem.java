/*
 * Holds one category filter option as a key and a display value. It is filled by Gson from the
 * "key" and "value" JSON fields or built directly. Because it is Parcelable, it can travel in a
 * Bundle or Intent.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 奶粉尿不湿分类筛选Model
 */

public class MilkDiaperCatItem extends MineBexBaseModel implements Parcelable {

    /**
     * The arguments come key first, then value.
     */
    public MilkDiaperCatItem(String key, String value) {
        mValue = value;
        mKey = key;
    }

    @SerializedName("key")
    public String mKey;
    @SerializedName("value")
    public String mValue;


    /**
     * Reads key, then value; changing the order here without the same change in writeToParcel
     * swaps the two strings.
     */
    protected MilkDiaperCatItem(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    public static final Creator<MilkDiaperCatItem> CREATOR = new Creator<MilkDiaperCatItem>() {
        @Override
        public MilkDiaperCatItem createFromParcel(Parcel in) {
            return new MilkDiaperCatItem(in);
        }

        @Override
        public MilkDiaperCatItem[] newArray(int size) {
            return new MilkDiaperCatItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }
}
