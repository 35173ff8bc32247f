/*
 * Maps a city's id and name and two advertising ids from JSON; a missing number is left at 0.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FamilyHomeCityInfo  extends MineBexBaseModel{
    @Expose
    @SerializedName("city_id")
    public int cityId;

    @Expose
    @SerializedName("city_name")
    public String cityName;


    @Expose
    @SerializedName("city_ads_id_one")
    public int cityAdsIdOne;


    @Expose
    @SerializedName("city_ads_id_two")
    public int cityAdsIdTwo;

}
