/*
 * Wraps the promotion-list response: Gson fills mPromotions from the JSON array under the
 * "activitys" key, and each element becomes a ForumPromotionModel.
 */
package com.valsaro.minebex.forum.promotionpost;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumPromotionsReqResult extends ForumBaseModel {
    @SerializedName("activitys")
    public List<ForumPromotionModel> mPromotions;

    public ForumPromotionsReqResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
