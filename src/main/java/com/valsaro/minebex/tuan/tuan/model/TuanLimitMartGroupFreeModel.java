/*
 * Gson model of a paged section of free tuan items with its title, description and a jump target
 * for the whole section, found as group_free in TuanLimitMartGroupListModel.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

public class TuanLimitMartGroupFreeModel extends PagedModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("free_items")
    public List<TuanItem> mFreeItems;

    @Expose
    @SerializedName("free_jump_target")
    public String mFreeJumpTarget;
}
