/*
 * Holds a user's profile (nickname, baby name, genders, birthdays and introduction), read from
 * JSON by Gson and passed between Android components as a Parcelable. CREATOR rebuilds an instance
 * by reading the fields in exactly the order that writeToParcel writes them. equals treats null
 * and empty strings as the same and compares the baby's birthday only to calendar-day precision.
 */
package com.valsaro.minebex.member.mine.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Calendar;

public class Profile extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("baby_name")
    public String mBabyName;
    @Expose
    @SerializedName("gender")
    public int mGender; // 性别 1：男 2：女
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender; // 宝宝性别
    @Expose
    @SerializedName("birthday")
    public long mBirthDay; // 生日
    @Expose
    @SerializedName("introduce")
    public String mIntroduce; // 介绍

    /**
     * Stored in seconds; compareByDay multiplies it by 1000 before handing it to Calendar.
     */
    @Expose
    @SerializedName("baby_birthday")
    public long mBirthDayOfBaby; // 宝宝生日 秒

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            // Reads ints, then longs, then strings, in the same order writeToParcel writes them.
            // Swapping any two reads would put values into the wrong fields or misread the stream.
            Profile user = new Profile();
            user.mGender = in.readInt();
            user.mBabyGender = in.readInt();
            user.mBirthDay = in.readLong();
            user.mBirthDayOfBaby = in.readLong();
            user.mBabyName = in.readString();
            user.mIntroduce = in.readString();
            user.mNick = in.readString();
            return user;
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
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mGender);
        out.writeInt(mBabyGender);
        out.writeLong(mBirthDay);
        out.writeLong(mBirthDayOfBaby);
        out.writeString(mBabyName);
        out.writeString(mIntroduce);
        out.writeString(mNick);
    }

    /**
     * Only the value 1 counts as male and only 2 as female, so 0 or any other value makes both
     * isMale and isFemale false.
     */
    public boolean isMale() {
        return mGender == 1;
    }

    public boolean isFemale() {
        return mGender == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (!(o instanceof Profile))
            return false;

        Profile p = (Profile) o;

        if (!compareString(mNick, p.mNick))
            return false;

        if (!compareString(mBabyName, p.mBabyName))
            return false;

        if (mGender != p.mGender)
            return false;
        if (mBabyGender != p.mBabyGender)
            return false;

        if (!compareByDay(mBirthDayOfBaby, p.mBirthDayOfBaby))
            return false;

        if (!compareString(mIntroduce, p.mIntroduce))
            return false;

        return true;
    }

    private boolean compareString(String a, String b) {
        // Returns true when both are null, both are empty, or one is null and the other empty. For
        // example, null and "" match, while "" and " " do not, because a space is not empty.
        if (TextUtils.equals(a, b)) {
            return true;
        }

        // equals but in empty-ness
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        }
        return false;
    }

    private boolean compareByDay(long a, long b) {
        // Calendar.getInstance uses the device's default time zone, so the day boundary is local
        // midnight. Two timestamps one hour apart within the same local day match, while one
        // second before and one second after local midnight do not.
        Calendar calA = Calendar.getInstance();
        calA.setTimeInMillis(a * 1000);

        Calendar calB = Calendar.getInstance();
        calB.setTimeInMillis(b * 1000);

        // 比较时间到天即可
        int yearA = calA.get(Calendar.YEAR);
        int yearB = calB.get(Calendar.YEAR);
        if (yearA != yearB)
            return false;

        int monthA = calA.get(Calendar.MONTH);
        int monthB = calB.get(Calendar.MONTH);
        if (monthA != monthB)
            return false;

        int dayA = calA.get(Calendar.DAY_OF_MONTH);
        int dayB = calB.get(Calendar.DAY_OF_MONTH);
        if (dayA != dayB)
            return false;

        return true;
    }
}
