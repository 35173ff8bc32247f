/*
 * Holds a title and a list of description lines read from the JSON keys title and desc, and
 * carries them between Android components as a Parcelable. The Parcel constructor reads fields in
 * the order writeToParcel writes them: title first, then the string array.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Description:微信转账、家人代付、分享给好友等方式(由后台动态控制信息)的细节数据
 */

public class WeixinOtherPayDetail extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("title")
    public String title;            // 标题

    @Expose
    @SerializedName("desc")
    public String[] desc;           // 描述列表


    /**
     * The read order must match writeToParcel exactly. A new field has to be added at the same
     * position in both methods.
     */
    protected WeixinOtherPayDetail(Parcel in) {
        title = in.readString();
        desc = in.createStringArray();
    }

    public static final Creator<WeixinOtherPayDetail> CREATOR = new Creator<WeixinOtherPayDetail>() {
        @Override
        public WeixinOtherPayDetail createFromParcel(Parcel in) {
            return new WeixinOtherPayDetail(in);
        }

        @Override
        public WeixinOtherPayDetail[] newArray(int size) {
            return new WeixinOtherPayDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // A null desc array is written as null and read back as null by createStringArray.
        dest.writeStringArray(desc);
    }
}
