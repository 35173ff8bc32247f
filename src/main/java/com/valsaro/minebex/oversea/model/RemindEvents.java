/*
 * Holds a list of RemindEvent that starts empty, so a new instance needs no null check before use.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class RemindEvents extends MineBexBaseModel {

    @Expose
    public List<RemindEvent> events = new ArrayList<>();
}
