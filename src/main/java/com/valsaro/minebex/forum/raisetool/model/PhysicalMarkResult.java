/*
 * Response to marking a physical check, carrying back a package-private time id.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class PhysicalMarkResult extends BaseModel {

    @SerializedName("time_id")
    String mTimeId;

}
