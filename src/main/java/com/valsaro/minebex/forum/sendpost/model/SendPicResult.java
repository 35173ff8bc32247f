/*
 * Collects picture URLs in two lists, relative and absolute, that callers fill one entry at a time
 * and that a Parcel round trip keeps.
 */
package com.valsaro.minebex.forum.sendpost.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SendPicResult extends BaseModel implements Parcelable {

    /**
     * Both lists start empty, so the add methods can append on a new instance without null checks.
     */
    public List<String> mRelativeUrl = new ArrayList<>();

    public List<String> mAbsoluteUrl = new ArrayList<>();

    public SendPicResult(){}

    /**
     * Reads the relative list first and then the absolute one, matching writeToParcel; swapping
     * either order would swap the lists.
     */
    protected SendPicResult(Parcel in) {
        mRelativeUrl = in.createStringArrayList();
        mAbsoluteUrl = in.createStringArrayList();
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

    /**
     * Nothing ties the lengths of the two lists together, and each add method changes only its own
     * list.
     */
    public void addRelativeUrl(String relativeUrl) {
        mRelativeUrl.add(relativeUrl);
    }

    public void addAbsoluteUrl(String absoluteUrl) {
        mAbsoluteUrl.add(absoluteUrl);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(mRelativeUrl);
        parcel.writeStringList(mAbsoluteUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
