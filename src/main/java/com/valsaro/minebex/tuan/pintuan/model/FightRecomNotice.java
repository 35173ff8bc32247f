/*
 * Gson model holding only the integer status of a recommendation notice response.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightRecomNotice extends MineBexBaseModel {

    @Expose
    @SerializedName("status")
    public int mStatus;
}
