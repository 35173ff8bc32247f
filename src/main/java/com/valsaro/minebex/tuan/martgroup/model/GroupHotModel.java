/*
 * Gson-mapped hot-items block: an image, a title and its item list, each read from the JSON key
 * named on its field.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class GroupHotModel extends CommonData {

    @Expose
    @SerializedName("hot_img")
    public String mHotImg;

    @Expose
    @SerializedName("hot_title")
    public String mHotTitle;

    /**
     * Left null, not empty, when the JSON has no hot_lists key, because Gson skips absent fields.
     */
    @Expose
    @SerializedName("hot_lists")
    public List<MartGroupItemModel> mList;
}
