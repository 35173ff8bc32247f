/*
 * BizModel carrying the two JSON sections a recommendation block may hold. The DOUBLE_ITEM and
 * TITLE constants double as the Gson keys, and a section is null when its key is absent.
 */
package com.valsaro.minebex.beiji.common.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;

public class RecommendItemsBean extends BizModel {
    public static final String DOUBLE_ITEM = "recommend_item_double";
    public static final String TITLE = "recommend_title";

    @SerializedName(DOUBLE_ITEM)
    public RecommendItemDoubleModel mRecommendItemDouble;

    @SerializedName(TITLE)
    public TitleBean mRecommendTitle;
}
