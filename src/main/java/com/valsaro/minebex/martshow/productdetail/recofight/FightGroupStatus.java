/*
 * Gson-mapped reply to a group status check, carrying the group code and whether the check
 * succeeded.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightGroupStatus extends MineBexBaseModel {
	@SerializedName("group_code")
    public String mGroupCode;
    @SerializedName("success")
    public boolean mSuccess;
}
