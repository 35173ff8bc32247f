/*
 * One page of followed users from a Gson response. Unlike CommentList and GetUserPostList, the
 * count here is an int.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FollowingList extends MineBexBaseModel {

    /**
     * 关注人数
     */
    @Expose
    @SerializedName("count")
    public int mCount;
    /**
     * 页数
     */
    @Expose
    @SerializedName("page")
    public int mPage;
    /**
     * 每页大小
     */
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    /**
     * Holds the page's FollowingItem entries. Gson leaves it null when the users key is absent.
     */
    @Expose
    @SerializedName("users")
    public List<FollowingItem> mUsers;

}
