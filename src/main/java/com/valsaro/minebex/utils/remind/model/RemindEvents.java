package com.valsaro.minebex.utils.remind.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored reminders, under the key "events".
 */
public class RemindEvents extends MineBexBaseModel {

    @Expose
    public List<RemindEvent> events = new ArrayList<>();
}
