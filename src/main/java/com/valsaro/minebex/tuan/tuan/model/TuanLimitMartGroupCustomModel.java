/*
 * Gson model of a paged custom-items section with a title and description, found as group_custom
 * in TuanLimitMartGroupListModel.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TuanLimitMartGroupCustomModel extends PagedModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("custom_items")
    public List<TuanMartgroupCustomItem> mCustomItems;
}
