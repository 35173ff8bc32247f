/*
 * Gson-mapped block holding a title, an image and a list of MartGroupItemModel entries;
 * MartGroupListModel carries it under the group_hot_item key.
 */
package com.valsaro.minebex.module.martgroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class GroupHotModel extends CommonData {

    @SerializedName("hot_title")
    @Expose
    public String mHotTitle;
    @SerializedName("hot_img")
    @Expose
    public String mHotImg;

    @SerializedName("group_hot_lists")
    @Expose
    public List<MartGroupItemModel> mList;

}
