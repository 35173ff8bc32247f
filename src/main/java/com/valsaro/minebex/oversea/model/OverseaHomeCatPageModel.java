/*
 * One page of an oversea category feed. It holds a list of OverseaItemBrandModel entries with
 * paging state (has_more, page, count, page_size), plus the category, a hot-item tip, a logo and
 * the main image width and height shared by the page. Gson fills each field from the key named in
 * its annotation.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaHomeCatPageModel extends MineBexBaseModel {

    @SerializedName("oversea_datas")
    public List<OverseaItemBrandModel> mOverseaHomeItems;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("page")
    public int mPage;
    @SerializedName("count")
    public int mCount;
    @SerializedName("oversea_hot_item_tip")
    public String mOverseaHotItemTip;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("cat")
    public String mCat;
    @SerializedName("main_img_width")
    public int mMainImgWidth;
    @SerializedName("logo")
    public String mLogo;
    @SerializedName("main_img_height")
    public int mMainImgHeight;
}
