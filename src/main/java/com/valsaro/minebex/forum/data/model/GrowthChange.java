/*
 * Growth change text for display: a description plus period, height and weight values, all strings
 * as sent.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class GrowthChange extends MineBexBaseModel {

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("yuchanqi_day")
    public String mBornLimit;

    @SerializedName("height")
    public String mHeight;

    @SerializedName("weight")
    public String mWeight;
}
