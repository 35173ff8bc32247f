/*
 * Single poll option that wraps one string, mapped to the JSON key "option" and carried through a
 * Parcel as that one string.
 */
package com.valsaro.minebex.forum.sendpost.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendOptionBean implements Parcelable  {

    @SerializedName("option")
    public String option;

    /**
     * SendPollBean builds one of these for each option string it gets.
     */
    public SendOptionBean(String option) {
        this.option = option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.option);
    }

    /**
     * Reads back the single string from writeToParcel; any new field must be written and read at
     * the same position.
     */
    protected SendOptionBean(Parcel in) {
        this.option = in.readString();
    }

    public static final Creator<SendOptionBean> CREATOR = new Creator<SendOptionBean>() {
        @Override
        public SendOptionBean createFromParcel(Parcel source) {
            return new SendOptionBean(source);
        }

        @Override
        public SendOptionBean[] newArray(int size) {
            return new SendOptionBean[size];
        }
    };
}
