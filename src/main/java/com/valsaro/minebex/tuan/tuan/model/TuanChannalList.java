/*
 * Extends TuanLimitedList with the sub-category tabs read from sub_cats.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuanChannalList extends TuanLimitedList {

    @Expose
    @SerializedName("sub_cats")
    public List<TuanChannalCatModel> mChannalTabs;
}
