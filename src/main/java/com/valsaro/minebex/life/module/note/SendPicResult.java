/*
 * Holds the relative and absolute URLs of uploaded pictures, plus a first-image field, and carries
 * them between Android components as a Parcelable. Only the two URL lists are written to and read
 * from the parcel, always in the same order. In a copy rebuilt from a parcel, firstImg keeps its
 * field default.
 */
package com.valsaro.minebex.life.module.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SendPicResult extends BaseModel implements Parcelable {
    public List<String> mRelativeUrl = new ArrayList<>();
    public List<String> mAbsoluteUrl = new ArrayList<>();
    public String firstImg = "";

    public void addRelativeUrl(String url) {
        mRelativeUrl.add(url);
    }

    public void addAbsoluteUrl(String url) {
        mAbsoluteUrl.add(url);
    }

    /**
     * Reads the lists in the order writeToParcel wrote them; changing either order means changing
     * the other to match.
     */
    protected SendPicResult(Parcel in) {
        mRelativeUrl = in.createStringArrayList();
        mAbsoluteUrl = in.createStringArrayList();
    }

    public SendPicResult() {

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
