/*
 * Pairs a schedule time with an id in a plain value object with public fields.
 */
package com.valsaro.minebex.forum.raisetool.physical;

public class PhysicalScheduleEvent {

    public long scheduleTime;

    public String physicalId;

    public PhysicalScheduleEvent(long scheduleTime, String id){
        this.scheduleTime = scheduleTime;
        this.physicalId = id;
    }
}
