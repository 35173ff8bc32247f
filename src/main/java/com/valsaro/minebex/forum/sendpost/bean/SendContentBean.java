/*
 * Holds one section of a post body: a type tag that defaults to "section" and a list of
 * InerContent text items serialized under "content". fromText or addText builds the list, creating
 * it on the first add. writeToParcel writes the type and then the typed list, and the Parcel
 * constructor reads them back in that order through InerContent.CREATOR.
 */
package com.valsaro.minebex.forum.sendpost.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SendContentBean implements Parcelable {
    @Expose
    @SerializedName("type")
    public String type = "section";

    @Expose
    @SerializedName("content")
    public List<InerContent> contents;

    public SendContentBean() {
    }

    protected SendContentBean(Parcel in) {
        type = in.readString();
        contents = in.createTypedArrayList(InerContent.CREATOR);
    }

    public static SendContentBean fromText(String text) {
        SendContentBean bean = new SendContentBean();
        bean.addText(text);

        return bean;
    }

    /**
     * Each call appends exactly one item, so a null or empty string still becomes an item in the
     * list.
     */
    public void addText(String content) {
        if (contents == null) {
            contents = new ArrayList<>();
        }

        contents.add(new InerContent(content));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeTypedList(contents);
    }

    public static final Creator<SendContentBean> CREATOR = new Creator<SendContentBean>() {
        @Override
        public SendContentBean createFromParcel(Parcel in) {
            return new SendContentBean(in);
        }

        @Override
        public SendContentBean[] newArray(int size) {
            return new SendContentBean[size];
        }
    };
}
