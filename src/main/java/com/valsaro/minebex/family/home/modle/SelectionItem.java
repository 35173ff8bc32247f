/*
 * Maps one filter entry of a listing page: how it is shown, which field it filters, whether it is
 * selected, its title, and its options. Each DataBean option repeats the sid, val and name of
 * ItemsBean and adds a title, the selected sid and name, and a nested list of ItemsBean choices,
 * giving two levels of choices under one filter.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SelectionItem extends MineBexBaseModel {
    @Expose
    @SerializedName("show_type")
    public int mShowType;

    @Expose
    @SerializedName("field")
    public String mField;

    /**
     * The selection state arrives as an int rather than a boolean, unlike TabItem.mSelected.
     */
    @Expose
    @SerializedName("is_selected")
    public int mIsSelected;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean  extends MineBexBaseModel {
        @Expose
        @SerializedName("sid")
        public int mSid;

        @Expose
        @SerializedName("val")
        public String mVal;

        @Expose
        @SerializedName("name")
        public String mName;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("selected_sid")
        public int mSelectedSid;

        @Expose
        @SerializedName("selected_name")
        public int mSelectedName;

        @Expose
        @SerializedName("items")
        public List<ItemsBean> mItems;
    }
}
