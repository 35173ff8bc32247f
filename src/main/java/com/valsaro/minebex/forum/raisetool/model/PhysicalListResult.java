/*
 * Response wrapper for the list of physical check items; getList returns the Gson-filled list as
 * it is, which is null when the key is absent.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class PhysicalListResult extends BaseModel implements ListModel<PhysicalDetail> {

    @SerializedName("physical_examinations")
    public List<PhysicalDetail> mPhysicals;

    @Override
    public List<PhysicalDetail> getList() {
        return mPhysicals;
    }
}
