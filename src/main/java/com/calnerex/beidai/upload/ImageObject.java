/*
 * A mutable pair of strings, local path and url, that Android can pass inside a Parcel.
 * writeToParcel and the Parcel constructor use the same order, localPath then url; changing only
 * one of them would swap the values on reading.
 */
package com.calnerex.beidai.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image to upload: its local file until it is uploaded, then the address it got.
 */
public class ImageObject implements Parcelable {

    public String localPath;
    public String url;

    public ImageObject() {
    }

    protected ImageObject(Parcel in) {
        localPath = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<ImageObject> CREATOR = new Creator<ImageObject>() {
        @Override
        public ImageObject createFromParcel(Parcel in) {
            return new ImageObject(in);
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };
}
