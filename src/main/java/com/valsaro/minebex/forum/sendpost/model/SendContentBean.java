/*
 * Rich post content for Gson and Parcel: a block typed "section" that holds a list of InerContent
 * elements. fromText builds the one-element case. The Parcel constructor reads the same two fields
 * that writeToParcel writes, in the same order.
 */
package com.valsaro.minebex.forum.sendpost.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SendContentBean implements Parcelable {

    @Expose
    @SerializedName("type")
    private String contentType = "section";

    public SendContentBean(){}

    @Expose
    @SerializedName("content")
    private List<InerContent> items;

    protected SendContentBean(Parcel in) {
        contentType = in.readString();
        // createTypedArrayList pairs with writeTypedList below and rebuilds each element through
        // InerContent.CREATOR.
        items = in.createTypedArrayList(InerContent.CREATOR);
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


    /**
     * A new bean has items null, so the list is created here; for example fromText("hi") gives
     * type "section" with one InerContent of type "text" and content "hi".
     */
    public static SendContentBean fromText(String text){
        SendContentBean result = new SendContentBean();
        if (result.items == null) {
            result.items = new ArrayList<>();
        }
        result.items.add(new InerContent(text));

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentType);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
