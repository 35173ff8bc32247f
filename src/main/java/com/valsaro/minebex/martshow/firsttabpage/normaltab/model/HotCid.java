/*
 * Gson model of a category module: a title plus its CateList entries, nested in SubPageResult
 * under "hot_cid".
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 热门分类
 * 显示类别
 */
public class HotCid extends MineBexBaseModel{
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("cate_lists")
    public List<CateList> mCateLists;
}
