/*
 * One tab of the hot oversea area, with all values stored as strings.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverseaHotTab extends MineBexBaseModel {
    /**
     * No field has SerializedName, so JSON keys match the field names exactly, such as select_img
     * and api_url.
     */
    @Expose
    public String desc;
    @Expose
    public String img;
    @Expose
    public String select_img;
    @Expose
    public String data;
    @Expose
    public String cat;
    @Expose
    public String type;
    @Expose
    public String api_url;
}
