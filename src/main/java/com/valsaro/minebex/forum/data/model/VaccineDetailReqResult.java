/*
 * Wraps a single vaccine and gives its content list to ListModel callers.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class VaccineDetailReqResult extends ForumBaseModel
        implements ListModel<ForumContent> {

    @SerializedName("vaccine")
    public Vaccine mVaccine;

    @Override
    public List<ForumContent> getList() {
        // Null when the vaccine key is missing; otherwise the vaccine's own list, which is itself
        // null if content was absent.
        return mVaccine != null ? mVaccine.mContentList : null;
    }
}
