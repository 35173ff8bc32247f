/*
 * One page of FavUsersInfo users read by Gson. Unlike the other page classes, count, page and
 * page_size are all Strings, so callers must parse them before doing arithmetic.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LikeList extends MineBexBaseModel {

    /**
     * \u70b9\u8d5e\u6210\u5458\u5217\u8868
     */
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
