/*
 * Bundle of share fields (link, text, image URL, Tencent SDK object and share type) that can be
 * passed between components as a Parcelable. Only the three strings and the type cross the parcel.
 * The Tencent object is not written, so a copy rebuilt from a Parcel has mShareTencent set to
 * null.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tauth.Tencent;

/**
 * 分享常用字段封装
 *
 */
public class ShareModel implements Parcelable {

    /**
     * 分享链接
     */
    public String mShareUrl;

    /**
     * 分享文案
     */
    public String mShareString;

    /**
     * 分享图片
     */
    public String mShareImageUrl;

    /**
     * 第三方分享对象
     */
    public Tencent mShareTencent;

    /**
     * 分享类型
     */
    public int mShareType;

    public ShareModel(String shareUrl, String shareString, String shareImageUrl, Tencent shareTencent, int shareType) {
        mShareImageUrl = shareImageUrl;
        mShareUrl = shareUrl;
        mShareString = shareString;
        mShareTencent = shareTencent;
        mShareType = shareType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (URL, text, image, type).
     * Changing one side without the other would put values into the wrong fields.
     */
    public ShareModel(Parcel in) {
        mShareUrl = in.readString();
        mShareString = in.readString();
        mShareImageUrl = in.readString();
        mShareType = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShareUrl);
        dest.writeString(mShareString);
        dest.writeString(mShareImageUrl);
        dest.writeInt(mShareType);
    }

    /**
     * Creator required by the Parcelable contract; it hands each Parcel to the Parcel constructor
     * above.
     */
    public static final Parcelable.Creator<ShareModel> CREATOR =
        new Parcelable.Creator<ShareModel>() {
            @Override
            public ShareModel createFromParcel(Parcel in) {
                return new ShareModel(in);
            }

            @Override
            public ShareModel[] newArray(int size) {
                return new ShareModel[size];
            }
        };
}
