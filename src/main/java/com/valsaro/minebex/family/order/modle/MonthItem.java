/*
 * Builds one calendar month as a flat list of DayItems for a Sunday-first week grid, then marks
 * the days that have SKU stock. The constructor creates leading DAY_NULL cells, then one DayItem
 * per day with weekend and today flags. DateResult.getList calls fillSkuAndHandleSelectedDay,
 * which places each SKU on its day by index. It preselects at most one in-stock day and passes the
 * flag on to the next month.
 */
package com.valsaro.minebex.family.order.modle;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthItem extends MineBexBaseModel {
    public List<DayItem> dayItemList;

    /**
     * Set when this month holds the preselected day.
     */
    private boolean mIsFirstAvailableDayInThisMonth = false;
    /**
     * Count of leading padding cells; it is added to a zero-based day of month to get the index in
     * dayItemList.
     */
    private int mNullDayCount;

    // 自定义字段
    public int mYear;
    /**
     * Month is 1-based, unlike Calendar.MONTH.
     */
    public int mMonth;

    public MonthItem(int year, int month) {
        this.mYear = year;
        this.mMonth = month;
        initDayItemList();
    }

    public boolean isFirstAvailableDayInThisMonth() {
        return mIsFirstAvailableDayInThisMonth;
    }

    private void initDayItemList() {
        dayItemList = new ArrayList<>();
        Calendar monthCalender = Calendar.getInstance();
        // Calendar months are 0-based, hence mMonth - 1.
        monthCalender.set(mYear, mMonth - 1, 1);
        int firstDayOfWeek = monthCalender.get(Calendar.DAY_OF_WEEK);
        int dayCountOfMonth = monthCalender.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 前置null日期, 周日为第一天
        mNullDayCount = firstDayOfWeek - 1;
        // DAY_OF_WEEK is 1 for Sunday. A month starting on a Wednesday (4) gets 3 null cells, and
        // day 1 lands at index 3.
        for (int i = 1; i < firstDayOfWeek; i++) {
            DayItem dayItem = new DayItem();
            dayItem.setType(DayItem.DAY_NULL);
            dayItemList.add(dayItem);
        }

        for (int i = 0; i < dayCountOfMonth; i++) {
            DayItem dayItem = new DayItem();
            dayItem.setDayOfDate(i + 1);
            dayItem.mYear = mYear;
            dayItem.mMonth = mMonth;
            // The calendar moves forward one day per loop, so DAY_OF_WEEK here belongs to day i +
            // 1.
            dayItem.mIsWeekend = monthCalender.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                    || monthCalender.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
            dayItem.mIsToday = isToday(monthCalender);
            monthCalender.add(Calendar.DAY_OF_MONTH, 1);

            dayItemList.add(dayItem);
        }
    }

    private boolean isToday(Calendar source) {
        Calendar today = Calendar.getInstance();
        return source.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && source.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && source.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Each SKU in this month turns its day into DAY_NORMAL and copies the id, prices, stock and
     * start time into it. If nothing is selected yet and stock is above 0, that day is selected
     * and true is returned. "First" follows list order, not date, and zero-stock days are never
     * selected. A second SKU on the same day overwrites the first.
     */
    public boolean fillSkuAndHandleSelectedDay(List<DateResult.SkuStock> list, boolean selected) {
        for (int i = 0; i < list.size(); i++) {
            DateResult.SkuStock date = list.get(i);
            if (!isDateInMonth(date)) {
                continue;
            }
            DayItem day = dayItemList.get(getIndexOfMonth(date));
            day.setType(DayItem.DAY_NORMAL);
            day.mId = date.skuId;
            day.mPrice = date.price;
            day.mPriceOrig = date.originPrice;
            day.mStock = date.stock;
            day.mGmt = date.gmtBegin;
            if (!selected && day.mStock > 0) {
                day.mIsSelected = true;
                mIsFirstAvailableDayInThisMonth = true;
                selected = true;
            }
        }
        return selected;
    }

    /**
     * Reads the start time in the device's default time zone. With 3 null cells, day 15 maps to
     * index 17.
     */
    private int getIndexOfMonth(DateResult.SkuStock day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day.gmtBegin * 1000L);
        return cal.get(Calendar.DAY_OF_MONTH) - 1 + mNullDayCount;
    }

    /**
     * Compares the year and 1-based month of the SKU start time with this month.
     */
    private boolean isDateInMonth(DateResult.SkuStock date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.gmtBegin * 1000L);
        return mYear == cal.get(Calendar.YEAR) && mMonth == cal.get(Calendar.MONTH) + 1;
    }

    /**
     * The year and the 1-based month, each followed by its Chinese unit character.
     */
    public String getTitle() {
        return String.format("%d年%d月", mYear, mMonth);
    }
}
