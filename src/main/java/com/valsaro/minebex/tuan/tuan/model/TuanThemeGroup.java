/*
 * Gson-mapped theme group listed in TuanLimitedList, holding a location, icon, title, subtitle,
 * theme id, target string and the list of MartGroupItemModel entries it groups. Absent keys leave
 * the numeric fields at 0 and the rest null.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;

import java.util.List;

public class TuanThemeGroup extends MineBexBaseModel {
    @Expose
    @SerializedName("location")
    public int mLocation;

    @Expose
    @SerializedName("theme_icon")
    public String mThemeIcon;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("sub_title_info")
    public String mSubTitleInfo;

    @Expose
    @SerializedName("theme_id")
    public int mThemeId;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("group_items")
    public List<MartGroupItemModel> mGroupItems;
}
