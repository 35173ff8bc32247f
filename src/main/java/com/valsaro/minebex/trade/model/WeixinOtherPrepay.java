/*
 * Top-level data for an alternative WeChat payment page, extending CommonData rather than
 * MineBexBaseModel. It holds the page title, the page data block and a tip. As a Parcelable it
 * writes the title string followed by the two nested objects, each of which writes its own fields.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * Description: 微信支付除正常支付外的其他支付方式(由后台动态控制信息)
 */

public class WeixinOtherPrepay extends CommonData implements Parcelable {

    @Expose
    @SerializedName("page_title")
    public String page_title;           // 页面标题文案

    @Expose
    @SerializedName("page_data")
    public WeixinOtherPayPageData page_data;

    @Expose
    @SerializedName("page_tip")
    public WeixinOtherPayPageTip  page_tip;



    /**
     * Only this class's three fields go through the Parcel. Fields inherited from CommonData are
     * neither written nor read here, and the super constructor called is the no-argument one.
     */
    protected WeixinOtherPrepay(Parcel in) {
        page_title = in.readString();
        // Passing each nested class's loader lets readParcelable resolve its CREATOR.
        page_data = in.readParcelable(WeixinOtherPayPageData.class.getClassLoader());
        page_tip = in.readParcelable(WeixinOtherPayPageTip.class.getClassLoader());
    }

    public static final Creator<WeixinOtherPrepay> CREATOR = new Creator<WeixinOtherPrepay>() {
        @Override
        public WeixinOtherPrepay createFromParcel(Parcel in) {
            return new WeixinOtherPrepay(in);
        }

        @Override
        public WeixinOtherPrepay[] newArray(int size) {
            return new WeixinOtherPrepay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page_title);
        dest.writeParcelable(page_data, flags);
        dest.writeParcelable(page_tip, flags);
    }
}
