/*
 * Holds a vaccine id together with the integer action_type and action codes read from the
 * response.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;

public class VaccineMarkResult extends ForumBaseModel{
    @SerializedName("vaccine_id")
    public int mVaccineId;
    @SerializedName("action_type")
    public int mActionType;
    @SerializedName("action")
    public int mAction;
}
