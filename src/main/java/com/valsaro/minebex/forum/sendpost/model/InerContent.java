/*
 * Content element that Gson maps and that a Parcel carries, made of a type string that defaults to
 * "text" and a content string.
 */
package com.valsaro.minebex.forum.sendpost.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InerContent implements Parcelable {

    @Expose
    @SerializedName("type")
    private String contentType = "text";

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Reads type and then content, the order writeToParcel writes them; changing one order without
     * the other swaps the two values.
     */
    protected InerContent(Parcel in) {
        contentType = in.readString();
        content = in.readString();
    }

    public static final Creator<InerContent> CREATOR = new Creator<InerContent>() {
        @Override
        public InerContent createFromParcel(Parcel in) {
            return new InerContent(in);
        }

        @Override
        public InerContent[] newArray(int size) {
            return new InerContent[size];
        }
    };


    /**
     * Sets only content, so contentType keeps its "text" default.
     */
    public InerContent(String text) {
        content = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentType);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
