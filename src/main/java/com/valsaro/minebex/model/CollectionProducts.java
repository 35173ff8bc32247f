/*
 * Wraps a list of products that starts empty, not null, so it can be iterated before anything is
 * added.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CollectionProducts extends MineBexBaseModel {

    @Expose
    public List<CollectionProduct> products = new ArrayList<CollectionProduct>();

}
