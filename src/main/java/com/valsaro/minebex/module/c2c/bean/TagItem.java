/*
 * A tag suggestion response carrying recommended tags, brands and users, along with a display mode
 * and the limits on how many are drawn.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The page and page_size keys fill mRecentLimit and mSuggetsLimit. Here those JSON keys carry caps
 * on recent contacts and on suggestions, not paging positions.
 */
public class TagItem extends MineBexBaseModel {

    // 展示类型 2：仅展示搜索结果，1：仅展示推荐列表
    @Expose
    @SerializedName("tag_type")
    public int mTagType;

    // 推荐标签异常的提示语
    @Expose
    @SerializedName("message")
    public String mMsg;

    // 推荐标签
    @Expose
    @SerializedName("tags")
    public List<DescriptionItem> mTags;

    @Expose
    @SerializedName("brands")
    public List<BrandItem> mBrands;

    @Expose
    @SerializedName("users")
    public List<TagUser> mUsers;

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    //每次抽取的最近联系人上限
    @Expose
    @SerializedName("page")
    public int mRecentLimit;

    //每次抽取的相关推荐上限
    @Expose
    @SerializedName("page_size")
    public int mSuggetsLimit;

    @Expose
    @SerializedName("count")
    public int mCount;

}
