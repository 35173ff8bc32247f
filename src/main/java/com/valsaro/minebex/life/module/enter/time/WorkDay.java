/*
 * Plain pair of a day number and a display name, both public and mutable, set once by the
 * constructor.
 */
package com.valsaro.minebex.life.module.enter.time;

/**
 * 营业日：dayId 1~7 对应周一到周日
 */
public class WorkDay {

    public int dayId;
    public String dayName;

    public WorkDay(int dayId, String dayName) {
        this.dayId = dayId;
        this.dayName = dayName;
    }
}
