/*
 * Holds one page of the response, with Gson filling each field from the JSON key named in its
 * @SerializedName, including the martshow_lists array as NewFashionItem entries.
 */
package com.valsaro.minebex.module.newfashion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class NewFashionData extends MineBexBaseModel {
    // 总数
    @Expose
    @SerializedName("count")
    public int mCount;
    // 当前页号
    @Expose
    @SerializedName("page")
    public int mPage;
    // 每页的item数
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("newbee_tips")
    public String mNewbeeTips;

    /**
     * Stays null when the JSON has no martshow_lists, because no default list is assigned.
     */
    @Expose
    @SerializedName("martshow_lists")
    public List<NewFashionItem> mItems;

    // 是否展示
    @Expose
    @SerializedName("is_show")
    public boolean mIsShow;



}
