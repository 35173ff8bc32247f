/*
 * Gson model of a titled group of tuan items, with its description and the position sent under the
 * position key.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

public class TuanGroupModel extends MineBexBaseModel {

    @Expose
    @SerializedName("position")
    public int mPositon;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("title_desc")
    public String mTitleDesc;

    @Expose
    @SerializedName("group_items")
    public List<TuanItem> mGroupItems;
}
