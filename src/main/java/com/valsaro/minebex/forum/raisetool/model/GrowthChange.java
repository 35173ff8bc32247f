/*
 * Growth figures read by Gson, each kept as a display string with its unit already included, as
 * the sample comments show.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class GrowthChange extends MineBexBaseModel {

    @SerializedName("yuchanqi_day")
    public String mBornLimit;//"孕期30天"

    @SerializedName("desc")
    public String mDesc;//"爬行"

    @SerializedName("height")
    public String mHeight;//"50.5cm"

    @SerializedName("weight")
    public String mWeight;//"9.5kg"

}
