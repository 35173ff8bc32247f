/*
 * Holds one upload slot's status, local file path and remote URL in a form that can pass through
 * an Android Parcel. UploadImageView fills it in toImageInfo and reads it back in restoreFromInfo.
 */
package com.valsaro.minebex.life.module.rating.uploadimage;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
    public UploadStatus state;
    public String filePath;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three values are written in this order, and readFromParcel reads them back in the
        // same order. state must be set before writing, because its toString is called here.
        dest.writeString(state.toString());
        dest.writeString(filePath);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }

        public ImageInfo readFromParcel(Parcel in) {
            ImageInfo info = new ImageInfo();
            // valueOf turns the stored name back into its enum constant, and it throws if the name
            // is not an UploadStatus constant.
            info.state = UploadStatus.valueOf(in.readString());
            info.filePath = in.readString();
            info.url = in.readString();
            return info;
        }
    };

    @Override
    public String toString() {
        return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
    }
}
