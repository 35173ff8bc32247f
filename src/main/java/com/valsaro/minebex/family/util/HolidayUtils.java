/*
 * Maps a month and day (month 1 to 12) to a fixed list of named dates, returning a Holiday with
 * isHoliday and name filled in.
 */
package com.valsaro.minebex.family.util;

public class HolidayUtils {

    public static Holiday getHoliday(int month, int day) {
        Holiday holiday = new Holiday(month, day);
        // Set to true up front so each matching branch only needs to set the name. The final else
        // resets it to false with an empty name, e.g. (4, 1) yields isHoliday false and "".
        holiday.isHoliday = true;
        if (holiday.month == 1 && holiday.day == 1) {
            holiday.name = "元旦";
        } else if (holiday.month == 2 && holiday.day == 14) {
            holiday.name = "情人节";
        } else if (holiday.month == 3 && holiday.day == 8) {
            holiday.name = "妇女节";
        } else if (holiday.month == 5 && holiday.day == 1) {
            holiday.name = "劳动节";
        } else if (holiday.month == 6 && holiday.day == 1) {
            holiday.name = "儿童节";
        } else if (holiday.month == 8 && holiday.day == 1) {
            holiday.name = "建军节";
        } else if (holiday.month == 9 && holiday.day == 10) {
            holiday.name = "教师节";
        } else if (holiday.month == 10 && holiday.day == 1) {
            holiday.name = "国庆节";
        } else if (holiday.month == 11 && holiday.day == 1) {
            holiday.name = "植树节";
        } else if (holiday.month == 11 && holiday.day == 11) {
            holiday.name = "光棍节";
        } else {
            holiday.isHoliday = false;
            holiday.name = "";
        }
        return holiday;
    }

    /**
     * Plain value holder; month and day are stored as given, without validation.
     */
    public static class Holiday {

        public Holiday(int month, int day) {
            this.month = month;
            this.day = day;
        }

        public int month;
        public int day;
        public boolean isHoliday;
        public String name;
    }
}
