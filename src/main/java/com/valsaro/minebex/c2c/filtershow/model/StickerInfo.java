/*
 * Sticker record that Gson fills from its JSON keys and that is passed between Android components
 * as a Parcelable. The Parcel constructor reads eight fields in exactly the order writeToParcel
 * writes them, so the two must change together. cropBounds, scale and selected carry no @Expose
 * and are not parceled, so a parceled copy comes back with null, 0 and false for them.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickerInfo implements Parcelable {
    @Expose
    @SerializedName("sticker_id")
    public String stickerId;
    @Expose
    @SerializedName("sticker_title")
    public String stickerTitle;
    @Expose
    @SerializedName("sticker_type")
    public int stickerType;
    @Expose
    @SerializedName("mark")
    public int mark;
    @Expose
    @SerializedName("circle_title")
    public String circleTitle;
    @Expose
    @SerializedName("img")
    public String imageUrl;
    @Expose
    @SerializedName("circle_id")
    private int circleId;
    @Expose
    @SerializedName("circle_des")
    private String circleDesc;
    public RectF cropBounds;
    public float scale;
    public boolean selected;

    public StickerInfo() {

    }

    /**
     * Read order is string, int, int, string, string, string, string, int, matching writeToParcel;
     * any mismatch shifts every later value.
     */
    protected StickerInfo(Parcel in) {
        imageUrl = in.readString();
        circleId = in.readInt();
        mark = in.readInt();
        circleTitle = in.readString();
        stickerTitle = in.readString();
        circleDesc = in.readString();
        stickerId = in.readString();
        stickerType = in.readInt();
    }

    /**
     * Parcelable needs this to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
        @Override
        public StickerInfo createFromParcel(Parcel in) {
            return new StickerInfo(in);
        }

        @Override
        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };

    /**
     * 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeInt(circleId);
        dest.writeInt(mark);
        dest.writeString(circleTitle);
        dest.writeString(stickerTitle);
        dest.writeString(circleDesc);
        dest.writeString(stickerId);
        dest.writeInt(stickerType);
    }
}
