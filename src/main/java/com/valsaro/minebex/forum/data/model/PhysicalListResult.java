/*
 * Response holding every check-up entry, handed straight to list code.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class PhysicalListResult extends ForumBaseModel implements ListModel<PhysicalDetail> {
    @SerializedName("physical_examinations")
    public List<PhysicalDetail> mPhysicals;

    @Override
    public List<PhysicalDetail> getList() {
        // May be null when the key is absent; no empty list is put in its place.
        return mPhysicals;
    }
}
