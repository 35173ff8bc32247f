/*
 * Models one page of the group-buy list reply, with the page titles and styling strings, hot data,
 * a today-sale block, a combo title and two item lists. Paging comes from PagedModel together with
 * mHasMore and mPageNum here. getList hands the main list to ListModel users, and getRecomList
 * gives the separate recommendation list.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class FightGroupList extends PagedModel implements ListModel<FightGroupItem> {
    /**
     * This field and mPageTrackData start as "default", so a missing key leaves that text rather
     * than null.
     */
    @SerializedName("recom_id")
    public String mRecomId = "default";

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    @Expose
    @SerializedName("main_title")
    public String mMainTitle;

    @Expose
    @SerializedName("top_tip")
    public String mTopTip;

    @Expose
    @SerializedName("rule_url")
    public String mRule;

    @Expose
    @SerializedName("sub_title")
    public String mSubTitle;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("title_icon")
    public String mTitleIcon;

    @Expose
    @SerializedName("fightgroup_logo")
    public String mFightgroupLogo;

    @Expose
    @SerializedName("left_line_color")
    public String mLeftLineColor;

    @Expose
    @SerializedName("tips_color")
    public String mTipsColor;

    @Expose
    @SerializedName("show_tag_img")
    public String mShowTagImg;

    @Expose
    @SerializedName("show_tag_num")
    public int mShowTagNum;

    @Expose
    @SerializedName("hot_datas")
    public FightTabHotData mHotDatas;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("search_word")
    public String mSearchWord;

    @SerializedName("page_num")
    public int mPageNum;

    @Expose
    @SerializedName("fightgroup_items")
    public List<FightGroupItem> mFightItems;

    @Expose
    @SerializedName("recom_items")
    public List<FightGroupItem> mFightRecomItems;

    @Expose
    @SerializedName("fightgroup_today_sale_item")
    public FightTodaySaleModel mFightGroupTodaySale;

    @Expose
    @SerializedName("fightgroup_title")
    public ComboTitleModel mComboTitle;

    /**
     * Returns only the "fightgroup_items" list; recommended items are kept apart and are not
     * included.
     */
    @Override
    public List<FightGroupItem> getList() {
        return mFightItems;
    }

    /**
     * Returns the "recom_items" list as it is; it is null when the key is missing.
     */
    public List<FightGroupItem> getRecomList() {
        return mFightRecomItems;
    }
}
