/*
 * Gson model for a tab entry. No field has @SerializedName, so each JSON key must match its Java
 * name, such as select_img.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class OverseaHotTab extends MineBexBaseModel {

    @Expose
    public String desc;

    @Expose
    public String img;

    @Expose
    public String cat;

    @Expose
    public String select_img;

    @Expose
    public String api_url;
}
