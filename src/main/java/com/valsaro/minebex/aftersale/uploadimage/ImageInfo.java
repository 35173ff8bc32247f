/*
 * Holds one image's upload status, local file path and remote URL, and flattens them into an
 * Android Parcel so they can be passed between components.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    public UploadStatus status;

    public String filePath;

    public String url;

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        public ImageInfo createFromParcel(Parcel source) {
            ImageInfo info = new ImageInfo();
            // Fields are read back in the same order writeToParcel writes them. Status travels as
            // its constant name, so writing needs a non-null status.
            info.status = UploadStatus.valueOf(source.readString());
            info.filePath = source.readString();
            info.url = source.readString();
            return info;
        }

        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status.toString());
        dest.writeString(filePath);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return String.format("State:%s,FilePath:%s,Url:%s", status, filePath, url);
    }
}
