/*
 * Gson-mapped page of recommended users, returned together with the "page", "page_size" and
 * "count" keys that describe that page.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 推荐好友列表
 */
public class RecomFriendsList extends MineBexBaseModel{
    @Expose
    @SerializedName("users")
    public List<UserInfoItem> mUserInfoList;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Copied as sent; nothing here compares it with the list size.
     */
    @Expose
    @SerializedName("count")
    public int mCount;
}
