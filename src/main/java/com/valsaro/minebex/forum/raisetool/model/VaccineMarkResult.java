/*
 * Response to marking a vaccine, echoing the vaccine id along with an action type and an action,
 * all integers read by Gson.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class VaccineMarkResult extends BaseModel {

    @SerializedName("vaccine_id")
    public int mVaccineId;

    @SerializedName("action_type")
    public int mActionType;

    @SerializedName("action")
    public int mAction;
}
