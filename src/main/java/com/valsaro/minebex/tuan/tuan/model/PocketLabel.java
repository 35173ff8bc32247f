/*
 * Plain Gson model holding a label's title, description and rule message, each read from the JSON
 * key named in its annotation.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PocketLabel extends MineBexBaseModel{
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("rule_msg")
    public String rulemsg;
}
