/*
 * Holds one image for an idle posting: a server image id and URL, attached LabelInfo tags, sticker
 * infos, a filter type and a local file path. Gson maps it, and it can also travel through an
 * Android Parcel. Only mImgID, mUrl, mTags and filePath are written to the Parcel, so after a
 * round trip mFilterType is back to 0 and url2 and mStickerInfos are null.
 */
package com.valsaro.minebex.idle.post.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 二手发布图片数据封装
 */
public class IdleImgItem extends MineBexBaseModel implements Parcelable {

    // 图片上唯一资源ID
    @Expose
    @SerializedName("img_id")
    public String mImgID;

    // 图片的url
    @Expose
    @SerializedName("url")
    public String mUrl;

    // 滤镜类型
    public int mFilterType = 0;

    // 附加在图片上的标签列表
    @Expose
    @SerializedName("tags")
    public List<LabelInfo> mTags;

    public String filePath;
    public String url2;

    public List<StickerInfo> mStickerInfos;

    public IdleImgItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, the typed LabelInfo list, then
     * filePath; changing one side without the other misreads every field after the change.
     */
    protected IdleImgItem(Parcel in) {
        mImgID = in.readString();
        mUrl = in.readString();
        mTags = in.createTypedArrayList(LabelInfo.CREATOR);
        filePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImgID);
        dest.writeString(mUrl);
        dest.writeTypedList(mTags);
        dest.writeString(filePath);
    }

    public static final Creator<IdleImgItem> CREATOR = new Creator<IdleImgItem>() {
        @Override
        public IdleImgItem createFromParcel(Parcel in) {
            return new IdleImgItem(in);
        }

        @Override
        public IdleImgItem[] newArray(int size) {
            return new IdleImgItem[size];
        }
    };

    /**
     * Prefers the remote URL and falls back to the local file path, so an image that has no URL
     * yet still has a source; returns null when both are null.
     */
    public String getBitmapUrl() {
        return mUrl != null ? mUrl : filePath;
    }

}
