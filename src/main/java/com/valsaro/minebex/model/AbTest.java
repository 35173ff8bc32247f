package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * Parsed from each entry of the dynamic_ab_tests list in MinebexConfig.
 */
public class AbTest extends MineBexBaseModel {

    @Expose
    public int ab_test_mode;
    @Expose
    public int[] modes;
    @Expose
    public String method;

}
