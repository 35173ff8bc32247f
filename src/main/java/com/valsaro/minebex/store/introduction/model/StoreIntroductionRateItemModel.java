/*
 * Gson-mapped rating row of a shop introduction: title and description text, a double value, and
 * level and color strings, each read from the JSON key of the same name.
 */
package com.valsaro.minebex.store.introduction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StoreIntroductionRateItemModel extends MineBexBaseModel {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("desc")
    @Expose
    public String desc;
    @SerializedName("value")
    @Expose
    public double value;
    @SerializedName("level")
    @Expose
    public String level;
    @SerializedName("color")
    @Expose
    public String color;
}
