/*
 * Holds a pair of long values, gmt_begin and gmt_end, that Gson reads from JSON.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class ApiBlock extends MineBexBaseModel {

    @Expose
    public long gmt_begin;

    @Expose
    public long gmt_end;
}
