/*
 * Gson model for one shop decoration module: a type, a sort value and a list of pictures, each
 * with its own image URL, sort value and redirect URL.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 装修模块
 */
public class ShopDecoration extends MineBexBaseModel {

    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("sort")
    public int mSort;
    @Expose
    @SerializedName("pics")
    public List<Pic> mPicList;

    /**
     * Each picture carries its own picture_sort, apart from the module-level sort in mSort.
     */
    public static class Pic extends MineBexBaseModel {

        @Expose
        @SerializedName("picture_url")
        public String picUrl;

        @Expose
        @SerializedName("picture_sort")
        public int sort;

        @Expose
        @SerializedName("redirect_url")
        public String redirectUrl;
    }
}
