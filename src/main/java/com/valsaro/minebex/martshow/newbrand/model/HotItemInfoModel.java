/*
 * Groups the hot-selling section: an icon, a plain title, a ComboTitleModel title and the list of
 * HotItemModel entries, all filled by Gson. mHotItemModels stays null when its key is missing.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HotItemInfoModel extends MineBexBaseModel{

    @SerializedName("icon")
    public String mIcon;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("hot_title")
    public ComboTitleModel mHotTitle;
    @SerializedName("hot_items")
    public List<HotItemModel> mHotItemModels;

}
