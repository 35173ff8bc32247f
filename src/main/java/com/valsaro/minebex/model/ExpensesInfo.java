/*
 * Gson-mapped expense entry with key, value, detail text and a highlighted flag. It is also
 * Parcelable, so it can be sent between Android components: writeToParcel and the Parcel
 * constructor must stay in step.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpensesInfo extends MineBexBaseModel implements Parcelable {

    @SerializedName("key")
    @Expose
    public String mKey;
    @SerializedName("value")
    @Expose
    public String mValue;
    @SerializedName("detail")
    @Expose
    public String mDetail;
    @SerializedName("highlighted")
    @Expose
    public boolean mHighlighted;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this key, value, detail order must match the
        // reads in the Parcel constructor.
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mDetail);

    }

    /**
     * No-arg constructor lets Gson create the object before filling fields from JSON.
     */
    public ExpensesInfo() {
    }

    protected ExpensesInfo(Parcel in) {
        this.mKey = in.readString();
        this.mValue = in.readString();
        this.mDetail = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild instances, delegating to the Parcel
     * constructor.
     */
    public static final Creator<ExpensesInfo> CREATOR = new Creator<ExpensesInfo>() {
        public ExpensesInfo createFromParcel(Parcel source) {
            return new ExpensesInfo(source);
        }

        public ExpensesInfo[] newArray(int size) {
            return new ExpensesInfo[size];
        }
    };
}
