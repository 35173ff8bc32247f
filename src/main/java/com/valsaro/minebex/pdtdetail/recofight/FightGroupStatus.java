/*
 * Gson model of a group status reply, pairing the group code with a success flag.
 */
package com.valsaro.minebex.pdtdetail.recofight;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightGroupStatus extends MineBexBaseModel {

    @SerializedName("group_code")
    public String mGroupCode;

    @SerializedName("success")
    public boolean mSuccess;
}
