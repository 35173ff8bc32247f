/*
 * Gson model of one city inside a group, holding its name and region id.
 */
package com.valsaro.minebex.life.module.city.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LifeCityNameId extends MineBexBaseModel {
    @SerializedName("name")
    public String name;
    @SerializedName("region_id")
    public int regionId;
}
