/*
 * Wraps a list of events that starts empty, not null, so it can be iterated before anything is
 * added.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CollectionEvents extends MineBexBaseModel {

    @Expose
    public List<CollectionEvent> events = new ArrayList<CollectionEvent>();

}
