/*
 * Response for one check-up entry that exposes that entry's contents as its list.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class PhysicalDetailResult extends ForumBaseModel implements ListModel<ForumContent> {
    @SerializedName("physical_examination")
    public PhysicalDetail mPhysicalDetail;

    @Override
    public List<ForumContent> getList() {
        // Returns null instead of throwing when the response carried no physical_examination
        // object.
        return mPhysicalDetail != null ? mPhysicalDetail.mContent : null;
    }
}
