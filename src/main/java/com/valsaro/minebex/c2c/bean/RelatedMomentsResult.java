/*
 * Gson-mapped page of related moments: the list together with its count, page, page size and
 * moment type.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RelatedMomentsResult extends MineBexBaseModel {

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Typed as a String here, while RelatedMoment maps its own "moment_type" key to an int.
     */
    @Expose
    @SerializedName("moment_type")
    public String mMomentType;

    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentsList;

}
