/*
 * Gson model of one group in the all-cities response: its index key and the cities under it.
 */
package com.valsaro.minebex.life.module.city.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LifeCityKeyCities extends MineBexBaseModel {
    @SerializedName("key")
    public String mKey;

    @SerializedName("cities")
    public List<LifeCityNameId> mCities;
}
