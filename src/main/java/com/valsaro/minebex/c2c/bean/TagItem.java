package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TagItem extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("tag_type")
    public int mTagType;

    @Expose
    @SerializedName("message")
    public String mMsg;

    /**
     * The element type is Object, so Gson fills these lists with generic maps, lists and
     * primitives.
     */
    @Expose
    @SerializedName("tags")
    public List<Object> mTags;

    @Expose
    @SerializedName("brands")
    public List<Object> mBrands;

    @Expose
    @SerializedName("users")
    public List<Object> mUsers;

    /**
     * The wire keys decide what is filled: page goes into mRecentLimit and page_size into
     * mSuggetsLimit.
     */
    @Expose
    @SerializedName("page")
    public int mRecentLimit;

    @Expose
    @SerializedName("page_size")
    public int mSuggetsLimit;

    @Expose
    @SerializedName("count")
    public int mCount;
}
