/*
 * One page of users who liked something. Unlike the other page models here, count, page and page
 * size are Strings, so callers must parse them before doing arithmetic.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LikeList extends MineBexBaseModel {
    @Expose
    @SerializedName("users")
    public List<FavUsersInfo> mUsers;
    @Expose
    @SerializedName("count")
    public String mCount;
    @Expose
    @SerializedName("page")
    public String mPage;
    @Expose
    @SerializedName("page_size")
    public String mPageSize;
}
