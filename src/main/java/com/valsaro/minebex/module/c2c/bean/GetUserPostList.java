/*
 * One page of SimpleMommentItem entries read by Gson from simple_moments, with count as a String
 * and page and page size as ints.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GetUserPostList extends MineBexBaseModel {

    @Expose
    @SerializedName("count")
    public String mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mSimpleMommentItem;
}
