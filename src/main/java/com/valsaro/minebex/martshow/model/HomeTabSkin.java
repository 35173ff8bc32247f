/*
 * Holds a home tab skin image with its size and a begin and end time; with no @SerializedName, the
 * JSON keys match the field names.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeTabSkin extends MineBexBaseModel {
    @Expose
    public String img;
    @Expose
    public int width;
    @Expose
    public int height;
    @Expose
    public long gmt_begin;
    @Expose
    public long gmt_end;
}
