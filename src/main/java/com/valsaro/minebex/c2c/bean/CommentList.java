/*
 * One page of comments decoded by Gson. The count goes into a String field, which Gson fills with
 * a JSON number's text, while page and page size are ints.
 */
package com.valsaro.minebex.c2c.bean;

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
