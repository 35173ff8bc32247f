/*
 * Collects image URLs in two parallel lists, relative and absolute, which callers fill one entry
 * at a time through the add methods. writeToParcel writes the relative list and then the absolute
 * list. The Parcel constructor reads them back in that order, replacing the empty lists the field
 * initializers create.
 */
package com.valsaro.minebex.forum.sendpost.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class SendPicResult extends MineBexBaseModel implements Parcelable {
    /**
     * Both lists start empty, so the add methods need no null check on a newly built result.
     */
    public List<String> mRelativeUrl = new ArrayList<>();
    public List<String> mAbsoluteUrl = new ArrayList<>();

    public void addRelativeUrl(String url) {
        mRelativeUrl.add(url);
    }

    public void addAbsoluteUrl(String url) {
        mAbsoluteUrl.add(url);
    }

    public SendPicResult() {
    }

    protected SendPicResult(Parcel in) {
        mRelativeUrl = in.createStringArrayList();
        mAbsoluteUrl = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mRelativeUrl);
        dest.writeStringList(mAbsoluteUrl);
    }

    public static final Creator<SendPicResult> CREATOR = new Creator<SendPicResult>() {
        @Override
        public SendPicResult createFromParcel(Parcel in) {
            return new SendPicResult(in);
        }

        @Override
        public SendPicResult[] newArray(int size) {
            return new SendPicResult[size];
        }
    };
}
