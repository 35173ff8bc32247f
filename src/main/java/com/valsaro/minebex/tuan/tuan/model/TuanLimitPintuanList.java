/*
 * Gson-mapped page holding a rule_url string, the has_more flag and the list of TuanLimitPintuan
 * entries; rule_url and tuan_items take their JSON keys from their field names.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TuanLimitPintuanList extends PagedModel {
    @Expose
    public String rule_url;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    public List<TuanLimitPintuan> tuan_items;
}
