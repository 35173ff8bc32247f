/*
 * Gson model of one page of blocked users. mSuccess, mCount, mPage and mPageSize mirror the
 * success, count, page and page_size keys, and mShieldUsers holds IMShieldUser entries, which
 * compare by uid.
 */
package com.valsaro.minebex.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 屏蔽用户列表
 */

public class IMShieldUserList extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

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
    @SerializedName("shield_users")
    public List<IMShieldUser> mShieldUsers;

}
