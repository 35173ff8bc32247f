/*
 * Holds a user's profile and baby details, read from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR move the seven fields in one fixed order,
 * so the two must change together. equals compares profiles loosely: empty text and null text
 * count as the same, and the baby birthday only has to fall on the same local calendar day.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class Profile extends MineBexBaseModel implements Parcelable{

    @SerializedName("gender") @Expose
    public int mGender;

    @SerializedName("baby_gender") @Expose
    public int mBabyGender;

    @SerializedName("birthday") @Expose
    public long mBirthDay;

    @SerializedName("baby_birthday") @Expose
    public long mBirthDayOfBaby; //秒

    @SerializedName("baby_name") @Expose
    public String mBabyName;

    @SerializedName("introduce") @Expose
    public String mIntroduce;

    @SerializedName("nick") @Expose
    public String mNick;
    
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        
        @Override
        public Profile createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel writes: two ints, two longs, then baby
            // name, introduce and nick. Reordering either side shifts every later value.
            Profile profile = new Profile();
            profile.mGender = source.readInt();
            profile.mBabyGender = source.readInt();
            profile.mBirthDay = source.readLong();
            profile.mBirthDayOfBaby = source.readLong();
            profile.mBabyName = source.readString();
            profile.mIntroduce = source.readString();
            profile.mNick = source.readString();
            return profile;
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGender);
        dest.writeInt(mBabyGender);
        dest.writeLong(mBirthDay);
        dest.writeLong(mBirthDayOfBaby);
        dest.writeString(mBabyName);
        dest.writeString(mIntroduce);
        dest.writeString(mNick);
    }
    
    /**
     * Only 1 counts as male and only 2 as female, so 0 or any other value makes both methods
     * return false.
     */
    public boolean isMale() {
        return mGender == 1;
    }

    public boolean isFemale() {
        return mGender == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Profile)) {
            return false;
        }
        Profile otherProfile = (Profile) o;
        // Stops at the first differing field; strings go through compareString and the baby
        // birthday through compareByDay.
        return compareString(mNick, otherProfile.mNick)
                && compareString(mBabyName, otherProfile.mBabyName)
                && mGender == otherProfile.mGender
                && mBabyGender == otherProfile.mBabyGender
                && compareByDay(mBirthDayOfBaby, otherProfile.mBirthDayOfBaby)
                && compareString(mIntroduce, otherProfile.mIntroduce);
    }

    /**
     * True when the strings are equal or both are null or empty, so null and "" match.
     */
    private boolean compareString(String str1, String str2){
        return TextUtils.equals(str1, str2) || TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2);
    }
    /**
     * Turns both second-based times into milliseconds and compares year, month and day in the
     * default time zone. For example, times 0 and 3600 are one hour apart and match whenever that
     * hour stays within one local day.
     */
    private boolean compareByDay(long time1, long time2){
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1*1000);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2*1000);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }
}
