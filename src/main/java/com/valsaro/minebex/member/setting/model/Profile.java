package com.valsaro.minebex.member.setting.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Calendar;

public class Profile extends MineBexBaseModel implements Parcelable {

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }

        @Override
        public Profile createFromParcel(Parcel in) {
            // Reads must stay in exactly the order writeToParcel writes: two ints, two longs,
            // three strings.
            Profile p = new Profile();
            p.mGender = in.readInt();
            p.mBabyGender = in.readInt();
            p.mBirthDay = in.readLong();
            p.mBirthDayOfBaby = in.readLong();
            p.mBabyName = in.readString();
            p.mIntroduce = in.readString();
            p.mNick = in.readString();
            return p;
        }
    };

    @Expose
    @SerializedName("gender")
    public int mGender;

    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;

    @Expose
    @SerializedName("birthday")
    public long mBirthDay;

    @Expose
    @SerializedName("baby_birthday")
    public long mBirthDayOfBaby;

    @Expose
    @SerializedName("baby_name")
    public String mBabyName;

    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    @Expose
    @SerializedName("nick")
    public String mNick;

    public Profile() {

    }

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
     * Gender 1 is male and 2 is female; any other value is neither.
     */
    public boolean isMale() {
        return mGender == 1;
    }

    public boolean isFemale() {
        return mGender == 2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Profile)) return false;
        Profile p = (Profile) obj;
        return compareString(mNick,p.mNick)
                && compareString(mBabyName,p.mBabyName)
                && mGender == p.mGender
                && mBabyGender == p.mBabyGender
                && compareByDay(mBirthDayOfBaby,p.mBirthDayOfBaby)
                && compareString(mIntroduce,p.mIntroduce);
    }

    private boolean compareString(String s1,String s2){
        // Treats null and "" as equal, so an untouched empty field does not count as an edit.
        return TextUtils.equals(s1,s2)||(TextUtils.isEmpty(s1)&&TextUtils.isEmpty(s2));
    }

    /**
     * Inputs are in seconds. Equal when both fall on the same local year, month and day, e.g.
     * 08:00 and 22:00 on one day.
     */
    private boolean compareByDay(long t1, long t2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1 * 1000);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(t2 * 1000);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

}
