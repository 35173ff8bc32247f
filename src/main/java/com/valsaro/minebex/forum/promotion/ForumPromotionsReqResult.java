package com.valsaro.minebex.forum.promotion;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

/**
 * Wraps the "activitys" array; mPromotions stays null when the response omits it.
 */
public class ForumPromotionsReqResult extends BaseModel {
    @SerializedName("activitys")
    public List<ForumPromotionModel> mPromotions;
}
