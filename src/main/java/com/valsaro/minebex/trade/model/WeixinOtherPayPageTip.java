/*
 * Carries a tip text and a target string for the alternative WeChat payment page. Both are filled
 * from the JSON keys text and target and passed between Android components as a Parcelable.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinOtherPayPageTip extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("text")
    public String text;         // 提示文案

    @Expose
    @SerializedName("target")
    public String target;


    /**
     * Reads text and then target, matching the write order in writeToParcel. Because both are
     * strings, swapping the order on one side would not fail; it would silently exchange the two
     * values.
     */
    protected WeixinOtherPayPageTip(Parcel in) {
        text = in.readString();
        target = in.readString();
    }

    public static final Creator<WeixinOtherPayPageTip> CREATOR = new Creator<WeixinOtherPayPageTip>() {
        @Override
        public WeixinOtherPayPageTip createFromParcel(Parcel in) {
            return new WeixinOtherPayPageTip(in);
        }

        @Override
        public WeixinOtherPayPageTip[] newArray(int size) {
            return new WeixinOtherPayPageTip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(target);
    }
}
