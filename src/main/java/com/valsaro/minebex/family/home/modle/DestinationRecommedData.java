/*
 * Wraps a list of destination travel items that starts empty rather than null; because it has no
 * @SerializedName, Gson maps it under its Java field name.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class DestinationRecommedData extends MineBexBaseModel {
    @Expose
    public List<HomeDataResult.DestinationRecomed.RecomendTravelItem> mDestinationRecoms = new ArrayList<>();
}
