/*
 * Holds a pattern string and a group index, both read from JSON by field name.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 正则表达式及其分组
 */
public class MinebexRegex extends MineBexBaseModel {

    @Expose
    public String reg;
    @Expose
    public int group;

}
