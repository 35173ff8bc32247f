/*
 * One page of related moments with its paging data. mMomentType tells which kind of list the page
 * belongs to.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RelatedMomentsResult extends MineBexBaseModel {

    @Expose
    @SerializedName("count")
    public int mCount;

    //分页请求的当前页
    @Expose
    @SerializedName("page")
    public int mPage;

    //分类请求每页的数量
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Kept as a String here, while RelatedMoment.mType reads the same moment_type key as an int.
     */
    @Expose
    @SerializedName("moment_type")
    //moment_type 1-关联单品 / 3-订阅原创市场
    public String mMomentType;

    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentsList;

}
