/*
 * One page of followed users decoded by Gson, with count, page and page size as ints and a users
 * list that is null if the key is missing.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FollowingList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("users")
    public List<FollowingItem> mUsers;
}
