/*
 * Wraps one poll option string under the JSON key "option" and parcels it as a single string, so
 * SendPollBean can keep its options as a list of these objects.
 */
package com.valsaro.minebex.forum.sendpost.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendOptionBean implements Parcelable {


    @SerializedName("option")
    String optionText;

    public SendOptionBean(String option) {
        optionText = option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionText);
    }

    /**
     * Reads the one string writeToParcel writes; any field added later must be written and read in
     * the same order.
     */
    protected SendOptionBean(Parcel in) {
        optionText = in.readString();
    }

    public static final Creator<SendOptionBean> CREATOR = new Creator<SendOptionBean>() {
        public SendOptionBean createFromParcel(Parcel in) {
            return new SendOptionBean(in);
        }

        public SendOptionBean[] newArray(int size) {
            return new SendOptionBean[size];
        }
    };
}
