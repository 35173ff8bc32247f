/*
 * Holds a member's own profile and baby profile as Gson fills them from the serialized JSON keys,
 * plus the server status, clear-data flag and grade data from the same response. Seven profile
 * fields travel through a Parcel. writeToParcel writes them and CREATOR reads them back in the
 * same fixed order, so the two lists must change together. equals compares nick, baby name, both
 * genders, baby birthday and introduce. It treats null and empty text as equal and compares the
 * baby birthday, a timestamp in seconds, by calendar day.
 */
package com.valsaro.minebex.member.setting.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.member.R;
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
            // Reads in the order writeToParcel writes: two ints, two longs, then three strings.
            // Success, message, clear_data and grade fields are not carried, so they come back at
            // their default values.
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

    /**
     * Seconds since the epoch, like mBirthDayOfBaby; compareByDay multiplies by 1000 before giving
     * the value to Calendar.
     */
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

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    /**
     * "true" when the user may clear the profile data.
     */
    @Expose
    @SerializedName("clear_data")
    public String mClearData;

    @Expose
    @SerializedName("show_user_grade")
    public boolean mShowUserGrade;

    @Expose
    @SerializedName("grade_data")
    public GradeDataVO mGradeDataVO;

    /**
     * 成长等级
     */
    public static class GradeDataVO extends MineBexBaseModel {
        @Expose
        @SerializedName("user_grade")
        public String mUserGrade;
    }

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

    public boolean isMale() {
        return mGender == 1;
    }

    public boolean isFemale() {
        return mGender == 2;
    }

    /**
     * The entry of member_self_sex for gender 1 or 2 (the list the sex picker shows); any other
     * value gives "".
     */
    public String getUserSex(Context context) {
        String[] sexes = context.getResources().getStringArray(R.array.member_self_sex);
        if (mGender >= 1 && mGender <= sexes.length) {
            return sexes[mGender - 1];
        }
        return "";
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
        // null and "" count as equal because both are empty, so compareString(null, "") is true
        // where TextUtils.equals alone gives false.
        return TextUtils.equals(s1,s2)||(TextUtils.isEmpty(s1)&&TextUtils.isEmpty(s2));
    }

    private boolean compareByDay(long t1, long t2) {
        Calendar c1 = Calendar.getInstance();
        // Converts seconds to milliseconds and compares year, month and day in the device's
        // default time zone, so 08:00 and 22:30 on the same local day are equal and the time of
        // day is ignored.
        c1.setTimeInMillis(t1 * 1000);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(t2 * 1000);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

}
