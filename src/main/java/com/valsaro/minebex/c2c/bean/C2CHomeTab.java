/*
 * Gson bean for one home tab. It has no @SerializedName, so the JSON keys must match the field
 * names desc, cat and api_url.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CHomeTab extends MineBexBaseModel
{
    @Expose
    public String desc;

    @Expose
    public String cat;

    @Expose
    public String api_url;
}
