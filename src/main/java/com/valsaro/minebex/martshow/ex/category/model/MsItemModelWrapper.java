/*
 * Wraps one entry of the list response, with one field per JSON key naming a block type. Only the
 * fields whose key appears in the entry are filled, and the rest stay null. Both analytics methods
 * return an empty string, leaving identification to the inner model.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;

public class MsItemModelWrapper extends BizModel{
    @SerializedName("type_home_item_double")
    public MsDoubleModel mDoubleModel;
    @SerializedName("type_home_item_single")
    public MsMosaicModel mMosaicPoster;
    @SerializedName("compact_item_show")
    public ItemShowModel mItemShowModel;
    @SerializedName("activity_item")
    public MsActItemModel mActItemModel;
    @SerializedName("product_item")
    public MsProductItemModel mProductItemModel;
    /**
     * Shares the MsActItemModel type with activity_item; theme behaviour appears only after
     * setIsThemeGroup is called on this instance.
     */
    @SerializedName("theme_show")
    public MsActItemModel mThemeShow;
    @SerializedName("type_martshow_ads_loop")
    public MsLoopAdsModel mLoopAdsModel;

    @Override
    public String analyseId() {
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        return "";
    }
}
