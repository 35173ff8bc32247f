/*
 * Holds a type flag plus a timestamp for either a due date or a baby's birthday, and formats it as
 * a labelled year/month/day string.
 */
package com.valsaro.minebex.forum.presentation.model;

import com.minebex.android.bridge.model.BridgeBaseModel;

import java.util.Calendar;

public class BirthDayModel extends BridgeBaseModel {
    public static final int TYPE_BIRTH_DAY = 0;
    public static final int TYPE_DEU = 0;
    private int mirthDayType;
    private long mBirthDayMilli;
    /**
     * One Calendar is shared by every instance and every getDataStr call; each call resets its
     * time before reading fields from it.
     */
    public static Calendar calendar = Calendar.getInstance();

    public int getMirthDayType() {
        return mirthDayType;
    }

    public long getmBirthDayMilli() {
        return mBirthDayMilli;
    }
    public String getBirthDayText() {
        // The stored value is multiplied by 1000, so it is treated as seconds since the epoch. A
        // type equal to TYPE_BIRTH_DAY gets the label 预产期 (due date), and any other value gets
        // 宝宝生日 (baby's birthday). The date is appended to the label with no separator.
        return (mirthDayType == TYPE_BIRTH_DAY ? "预产期" : "宝宝生日") + getDataStr(mBirthDayMilli * 1000);
    }

    public static BirthDayModel createInstance(int birthDayType, long birthDayTimeMilli) {
        // A zero timestamp yields null rather than an object, so callers must handle a missing
        // date.
        if (birthDayTimeMilli == 0l) {
            return null;
        } else {
            return new BirthDayModel(birthDayType, birthDayTimeMilli);
        }
    }
    private BirthDayModel(int mirthDayType, long mBirthDayMilli) {
        this.mirthDayType = mirthDayType;
        this.mBirthDayMilli = mBirthDayMilli;
    }
    public static String getDataStr(long timeStamp) {
        calendar.setTimeInMillis(timeStamp);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; the format has no zero padding, so a
        // single-digit month or day stays one digit.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String date = String.format("%d/%d/%d", year, month, day);
        return date;
    }
}
