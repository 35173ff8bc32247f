/*
 * Stores the saved reminders as one list of OverseaRemindEvent.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

//有保存的提醒
public class OverseaRemindEvents extends MineBexBaseModel{
    @Expose
    public List<OverseaRemindEvent> events;

    /**
     * Starts with an empty list, so a new instance never has a null list and callers can add to it
     * right away.
     */
    public OverseaRemindEvents() {
        events = new ArrayList<>();
    }
}
