/*
 * Gson model of one hot city, holding its region id and display name.
 */
package com.valsaro.minebex.life.module.city.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LifeHotCitiesModel extends MineBexBaseModel {
    @SerializedName("region_id")
    public int regionId;
    @SerializedName("name")
    public String name;
}
