/*
 * Gson-mapped recommendation block inside TuanLimitedList: a title, an integer position and the
 * list of recommended TuanItem entries; absent keys leave the position at 0 and the others null.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

public class TuanRecommendModel extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("position")
    public int mPositon;

    @Expose
    @SerializedName("recommend_items")
    public List<TuanItem> mRecommendItems;
}
