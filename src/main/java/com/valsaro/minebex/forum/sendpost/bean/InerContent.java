/*
 * One text item of a post body: a type tag that defaults to "text" and a content string, each with
 * a JSON name for Gson. It is Parcelable, so it can sit in SendContentBean's list and pass between
 * Android components.
 */
package com.valsaro.minebex.forum.sendpost.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Comment: 发帖
 */
public class InerContent implements Parcelable {

    @Expose
    @SerializedName("type")
    public String type = "text";

    @Expose
    @SerializedName("content")
    public String content;

    /**
     * Reads type and then content, the order writeToParcel writes them; the parceled type replaces
     * the "text" default.
     */
    protected InerContent(Parcel in) {
        type = in.readString();
        content = in.readString();
    }

    public InerContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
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
}
