/*
 * Gson response wrapper that parses the activitys JSON field into a list of ForumPromotionModel
 * items.
 */
package com.valsaro.minebex.forum.promotion;

import com.google.gson.annotations.SerializedName;
import com.minebex.android.bridge.model.BridgeBaseModel;

import java.util.List;

public class ForumPromotionsReqResult extends BridgeBaseModel {
    @SerializedName("activitys")
    public List<ForumPromotionModel> mPromotions;
}
