/*
 * Response wrapper for one physical check; getList passes its content list through.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class PhysicalDetailResult extends BaseModel implements ListModel<ForumContent> {

    @SerializedName("physical_examination")
    public PhysicalDetail mPhysicalDetail;

    @Override
    public List<ForumContent> getList() {
        // Returns null instead of throwing when the response has no physical_examination, so
        // callers must handle a null list.
        return mPhysicalDetail != null ? mPhysicalDetail.mContent : null;
    }
}
