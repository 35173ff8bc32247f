/*
 * Holds the two strings of a pay result's video entry. Gson fills them through the serialized
 * names, and the object travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor have to handle the two strings in the same order.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * Video entry of a pay result: the button title on the success page and the URL it opens.
 */
public class VideoInfo extends CommonData implements Parcelable {

    @SerializedName("video_btn_title")
    @Expose
    public String mVideoBtnTitle;
    @SerializedName("video_detail_url")
    @Expose
    public String mVideoDetailUrl;

    public VideoInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: title, then URL. Changing the order on only one
     * side would swap the two values.
     */
    protected VideoInfo(Parcel in) {
        mVideoBtnTitle = in.readString();
        mVideoDetailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideoBtnTitle);
        dest.writeString(mVideoDetailUrl);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parceled contents.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
