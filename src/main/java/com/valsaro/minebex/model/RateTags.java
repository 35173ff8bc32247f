/*
 * Models a rating tag, with its name, id and list of option buttons, both as Gson input and as a
 * Parcelable. writeToParcel and CREATOR must mirror each other: the tag writes a two-string array
 * and then the button list. Each button writes a three-string array whose reader assigns the
 * entries by position.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RateTags extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("name")
    public String mTagName;
    @Expose
    @SerializedName("tag_id")
    public String mTagId;
    @Expose
    @SerializedName("rate_tag_options")
    public List<RateButton> mRateTagButton;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readStringArray in createFromParcel requires this exact length of 2, so adding a string
        // here means changing the reader's array size as well.
        dest.writeStringArray(new String[]{mTagName, mTagId});
        // Each element goes through writeValue, so a RateButton is stored with its class name, and
        // a null list is written as length -1.
        dest.writeList(mRateTagButton);
    }

    public static final Parcelable.Creator<RateTags> CREATOR = new Parcelable.Creator<RateTags>() {

        public RateTags createFromParcel(Parcel source) {
            RateTags tags = new RateTags();
            String[] strings = new String[2];
            source.readStringArray(strings);
            tags.mTagName = strings[0];
            tags.mTagId = strings[1];
            // readList appends into an existing list, so one is created first; a list that was
            // null when written comes back empty here, not null.
            tags.mRateTagButton = new ArrayList<RateButton>();
            source.readList(tags.mRateTagButton, RateButton.class.getClassLoader());
            return tags;
        }

        public RateTags[] newArray(int size) {
            return new RateTags[size];
        }
    };

    public static class RateButton extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("name")
        public String mButtonName;
        @Expose
        @SerializedName("cixing")
        public String mCiXing;
        @Expose
        @SerializedName("option_id")
        public String mOptionId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as option id, mCiXing, then name, and the reader below assigns strings[0],
            // [1] and [2] in that same order.
            dest.writeStringArray(new String[]{mOptionId, mCiXing, mButtonName});
        }

        public static final Parcelable.Creator<RateButton> CREATOR = new Parcelable.Creator<RateButton>() {

            public RateButton createFromParcel(Parcel source) {
                RateButton button = new RateButton();
                String[] strings = new String[3];
                source.readStringArray(strings);
                button.mOptionId = strings[0];
                button.mCiXing = strings[1];
                button.mButtonName = strings[2];
                return button;
            }

            public RateButton[] newArray(int size) {
                return new RateButton[size];
            }
        };
    }
}
