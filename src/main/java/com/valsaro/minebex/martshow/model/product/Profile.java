/*
 * Holds a user's profile as filled by Gson, passes it between Android components through
 * Parcelable, and compares two profiles. equals checks the nickname, the baby name, both genders,
 * the introduce text and the baby's birthday. It uses compareString so null and empty text match,
 * and compareByDay so only the calendar day of the baby birthday counts. The user's own mBirthDay
 * takes no part in equality. writeToParcel and CREATOR must write and read the fields in the same
 * order.
 */
package com.valsaro.minebex.martshow.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Calendar;

/**
 * 个人资料
 */
public class Profile extends MineBexBaseModel implements Parcelable {

    // sex 性别
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    @Expose
    @SerializedName("gender")
    public int mGender;

    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;

    /**
     * Written to and read from the parcel with the other fields, but not compared in equals.
     */
    @Expose
    @SerializedName("birthday")
    public long mBirthDay;

    @Expose
    @SerializedName("baby_birthday")
    public long mBirthDayOfBaby;

    @Expose
    @SerializedName("baby_name")
    public String mBabyName;// 宝宝昵称

    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    @Expose
    @SerializedName("nick")
    public String mNick;// 昵称

    /**
     * Any gender value other than SEX_MALE or SEX_FEMALE, such as an unset 0, makes both isMale
     * and isFemale return false.
     */
    public boolean isMale() {
        return mGender == SEX_MALE;
    }

    public boolean isFemale() {
        return mGender == SEX_FEMALE;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Profile))
            return false;
        Profile rhs = (Profile) o;
        boolean nickEqual = compareString(mNick, rhs.mNick);// 昵称
        boolean babyNameEqual = compareString(mBabyName, rhs.mBabyName);// 宝宝昵称
        boolean genderEqual = mGender == rhs.mGender;// 性别
        boolean babyGenderEqual = mBabyGender == rhs.mBabyGender;// 宝宝性别
        boolean babyBirthdayEqual = compareByDay(mBirthDayOfBaby, rhs.mBirthDayOfBaby);// 宝宝生日
        boolean introduceEqual = compareString(mIntroduce, rhs.mIntroduce);// 个性签名
        return nickEqual && babyNameEqual && genderEqual && babyGenderEqual && babyBirthdayEqual && introduceEqual;
    }

    private boolean compareString(String lhs, String rhs) {
        // TextUtils.equals covers two nulls or equal text; the second test also treats null and ""
        // as equal, so a missing field matches a blank one.
        return TextUtils.equals(lhs, rhs) || (TextUtils.isEmpty(lhs) && TextUtils.isEmpty(rhs));
    }

    // Timestamps are in seconds; compares year, month and day only
    private boolean compareByDay(long date1, long date2) {
        // Calendar.getInstance uses the device's default time zone, so whether two timestamps
        // share a day depends on that zone; for example, two timestamps one hour apart match
        // unless a local midnight lies between them.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1 * 1000);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(date2 * 1000);
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
                && (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH))
                && (calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this order must match createFromParcel exactly;
        // reordering one side shifts every later value.
        dest.writeInt(mGender);
        dest.writeInt(mBabyGender);
        dest.writeLong(mBirthDay);
        dest.writeLong(mBirthDayOfBaby);
        dest.writeString(mBabyName);
        dest.writeString(mIntroduce);
        dest.writeString(mNick);
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>()
    {
        @Override
        public Profile createFromParcel(Parcel in)
        {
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

        @Override
        public Profile[] newArray(int size)
        {
            return new Profile[size];
        }
    };
}
