/*
 * Gson-mapped model for one category: its ids, display name, item count and size options. Each
 * field carries @Expose and a @SerializedName key.
 */
package com.valsaro.minebex.martshow.newbrand.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 名品上新分类项
 */
public class CategoryItemModel extends MineBexBaseModel {

    /**
     * 分类Id
     */
    @Expose
    @SerializedName("cid")
    public int mCid;

    /**
     * 网格展示的分类名称
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * ID
     */
    @Expose
    @SerializedName("id")
    public int mId;

    /**
     * 该类商品的总数
     */
    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * 尺寸分类
     */
    @Expose
    @SerializedName("sizes")
    public List<Size> sizes;

    /**
     * Inner non-static class for one size option. SizeGridAdapter shows its name and reports its
     * vid when it is clicked.
     */
    public class Size extends MineBexBaseModel {

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("vid")
        public int vid;
    }
}
