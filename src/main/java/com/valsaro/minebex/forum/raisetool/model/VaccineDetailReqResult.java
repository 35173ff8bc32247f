/*
 * Response wrapper for one vaccine; getList gives its content list, or null when the vaccine key
 * is missing from the JSON.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class VaccineDetailReqResult extends BaseModel implements ListModel<ForumContent> {

    @SerializedName("vaccine")
    public Vaccine mVaccine;


    @Override
    public List<ForumContent> getList() {
        return mVaccine != null ? mVaccine.mContentList : null;
    }
}
