/*
 * Describes the page for an alternative WeChat payment: icon, title, button texts for the unpaid
 * and paid states, the cash amount due, a nested detail block and share info. Gson fills it from
 * JSON keys. As a Parcelable it writes the five simple fields first, then the two nested
 * Parcelables, each of which writes its own fields.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Description: 微信转账、家人代付、分享给好友等方式(由后台动态控制信息)的数据
 */

public class WeixinOtherPayPageData extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("img")
    public String img;                  // 图标地址

    @Expose
    @SerializedName("title")
    public String title;                // 标题

    @Expose
    @SerializedName("btn_default_text")
    public String btn_default_text;     // 默认状态的按钮文案(未支付)

    /**
     * Kept as a plain int. Nothing here sets a unit or scale for the amount.
     */
    @Expose
    @SerializedName("payment")
    public int payment;                 // 待支付现金

    @Expose
    @SerializedName("btn_success_text")
    public String btn_success_text;     // 成功状态的按钮文案(已支付)

    @Expose
    @SerializedName("detail")
    public WeixinOtherPayDetail detail; // 数据细节

    @Expose
    @SerializedName("share_info")
    public WeixinOtherPayShareInfo share_info;


    /**
     * Reads in the order writeToParcel writes: img, title, btn_default_text, payment,
     * btn_success_text, detail, share_info. Each nested read passes that class's own loader so
     * readParcelable can find its CREATOR.
     */
    protected WeixinOtherPayPageData(Parcel in) {
        img = in.readString();
        title = in.readString();
        btn_default_text = in.readString();
        payment = in.readInt();
        btn_success_text = in.readString();
        detail = in.readParcelable(WeixinOtherPayDetail.class.getClassLoader());
        share_info = in.readParcelable(WeixinOtherPayShareInfo.class.getClassLoader());
    }

    public static final Creator<WeixinOtherPayPageData> CREATOR = new Creator<WeixinOtherPayPageData>() {
        @Override
        public WeixinOtherPayPageData createFromParcel(Parcel in) {
            return new WeixinOtherPayPageData(in);
        }

        @Override
        public WeixinOtherPayPageData[] newArray(int size) {
            return new WeixinOtherPayPageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(btn_default_text);
        dest.writeInt(payment);
        dest.writeString(btn_success_text);
        // writeParcelable records the nested class name before its fields, which is what lets
        // readParcelable rebuild it. A null detail or share_info is written as null and read back
        // as null.
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(share_info, flags);
    }
}
