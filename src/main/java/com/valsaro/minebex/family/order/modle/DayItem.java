/*
 * One cell of a month calendar grid, built by MonthItem. A cell is DAY_NULL padding before the
 * first of the month, a DAY_BLANK real day without stock, or a DAY_NORMAL day that MonthItem
 * filled from a SkuStock. The getters turn that state into the cell label, a date string and a
 * price label.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.family.util.HolidayUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DayItem extends MineBexBaseModel {
    public static final int DAY_NULL = -1;//非本月的day
    public static final int DAY_BLANK = 0;//空格
    public static final int DAY_NORMAL = 1;//正常日期

    public int mType = DAY_BLANK;
    public int mDayOfDate;    // 从1开始
    public boolean mIsSelected;
    public boolean mIsToday;
    public boolean mIsWeekend;//是否周末
    public int mYear;
    public int mMonth;

    @SerializedName("sku_id")
    @Expose
    public int mId;

    @SerializedName("stock")
    @Expose()
    public int mStock;

    @SerializedName("origin_price")
    @Expose()
    public int mPriceOrig;

    @SerializedName("price")
    @Expose()
    public int mPrice;

    /**
     * Start time in seconds, copied from SkuStock.gmtBegin.
     */
    public long mGmt;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDayOfDate(int dayOfDate) {
        mDayOfDate = dayOfDate;
    }

    /**
     * Uses the today label first, then a holiday name from HolidayUtils for this month and day,
     * and otherwise the plain day number.
     */
    public String getDateText() {
        String result;
        if (mIsToday) {
            result = "今天";
        } else {
            HolidayUtils.Holiday lunarInfo = HolidayUtils.getHoliday(mMonth, mDayOfDate);
            if (lunarInfo.isHoliday) {
                result = lunarInfo.name;
            } else {
                result = String.valueOf(mDayOfDate);
            }
        }
        return result;
    }

    /**
     * Multiplies the seconds in mGmt by 1000 and formats the date as yyyyMMdd in GMT+8, whatever
     * the device time zone.
     */
    public String getTimeString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(mGmt * 1000L);
    }

    /**
     * A currency symbol followed by the result of CommonUtils.deRound applied to mPrice and 100.
     */
    public String getPriceText() {
        return "\uffe5" + CommonUtils.deRound(mPrice, 100);
    }
}
