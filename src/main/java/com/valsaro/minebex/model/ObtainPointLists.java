/*
 * Response model that receives the "point_obtain_methods" JSON array, deserialized by Gson into a
 * list of Ads.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

import java.util.List;

public class ObtainPointLists extends MineBexBaseModel {

    @Expose
    @SerializedName("point_obtain_methods")
    public List<Ads> obtainPointLists;
}
