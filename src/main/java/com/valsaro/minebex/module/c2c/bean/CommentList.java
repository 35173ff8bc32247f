/*
 * One page of comments as read by Gson: the page number and page size as ints, the total count
 * kept as a String, and the CommentItem list itself.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CommentList extends MineBexBaseModel {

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
    @SerializedName("comments")
    public List<CommentItem> mComments;
}
