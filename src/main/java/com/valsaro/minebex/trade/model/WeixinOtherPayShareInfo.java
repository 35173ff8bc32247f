/*
 * Holds the share card for an alternative WeChat payment: title, icon address, description and
 * share link. It is read from JSON and passed between components as a Parcelable. All four fields
 * are strings, written and read in the same order: title, img, desc, url.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Description: 微信转账、家人代付、分享给好友等方式(由后台动态控制信息)的分享信息
 */

public class WeixinOtherPayShareInfo extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("title")
    public String title;            // 标题

    @Expose
    @SerializedName("img")
    public String img;              // 图标地址

    @Expose
    @SerializedName("desc")
    public String desc;             // 描述

    @Expose
    @SerializedName("url")
    public String url;              // 分享地址


    /**
     * All fields have the same type, so an order mismatch with writeToParcel would raise no error.
     * It would just put values into the wrong fields, for example the url landing in desc.
     */
    protected WeixinOtherPayShareInfo(Parcel in) {
        title = in.readString();
        img = in.readString();
        desc = in.readString();
        url = in.readString();
    }

    public static final Creator<WeixinOtherPayShareInfo> CREATOR = new Creator<WeixinOtherPayShareInfo>() {
        @Override
        public WeixinOtherPayShareInfo createFromParcel(Parcel in) {
            return new WeixinOtherPayShareInfo(in);
        }

        @Override
        public WeixinOtherPayShareInfo[] newArray(int size) {
            return new WeixinOtherPayShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(desc);
        dest.writeString(url);
    }
}
