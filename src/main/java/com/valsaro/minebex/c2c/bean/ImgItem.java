/*
 * Describes one image that Gson fills from JSON through its three annotated fields and that
 * Android passes between components as a Parcelable. The parcel carries only the id, url, tags and
 * local path, written and read in the same order. Filter type, upload link and sticker info are
 * left out, so they come back as defaults after unparcelling.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ImgItem extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("img_id")
    public String mImgID;//图片的id

    @Expose
    @SerializedName("url")
    public String mUrl;//图片链接

    @Expose
    @SerializedName("tags")
    public List<LabelInfo> mTags;//标记标签

    public int mFilterType = 0;//滤镜类型:filtershow_id
    public String filePath;//图片的本地路径
    public String url2;//上传之后的链接的链接
    public List<StickerInfo> mStickerInfos;//贴纸的信息

    public ImgItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misaligns every later field.
     */
    protected ImgItem(Parcel in) {
        mImgID = in.readString();
        mUrl = in.readString();
        mTags = in.createTypedArrayList(LabelInfo.CREATOR);
        filePath = in.readString();
    }

    public static final Creator<ImgItem> CREATOR = new Creator<ImgItem>() {
        @Override
        public ImgItem createFromParcel(Parcel in) {
            return new ImgItem(in);
        }

        @Override
        public ImgItem[] newArray(int size) {
            return new ImgItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mImgID);
        parcel.writeString(mUrl);
        parcel.writeTypedList(mTags);
        parcel.writeString(filePath);
    }

    /**
     * Prefers the remote url and falls back to the local path, so the result is null only when
     * both are null.
     */
    public String getBitmapUrl() {
        return mUrl != null ? mUrl : filePath;
    }
}
