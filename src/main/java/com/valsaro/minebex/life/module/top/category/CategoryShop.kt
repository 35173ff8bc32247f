/*
 * One shop row mapped from snake_case JSON keys by Gson. Absent keys keep the defaults: zero, an
 * empty string or a new ImageDTO. promotionInfo is the only nullable field.
 */
package com.valsaro.minebex.life.module.top.category

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class CategoryShop : MineBexBaseModel() {
    @SerializedName("promotion_info")
    var promotionInfo: PromotionInfo? = null
    @SerializedName("shop_id")
    var shopId: Int = 0
    @SerializedName("shop_score")
    var shopScore: Int = 0
    @SerializedName("comment_badge")
    var commentBadge: String = ""
    /**
     * A String, not a number, unlike shopScore.
     */
    @SerializedName("comment_count")
    var commentCount: String = ""
    @SerializedName("shop_target")
    var shopTarget: String = ""
    @SerializedName("shop_name")
    var shopName: String = ""
    @SerializedName("shop_img")
    var shopImg: String = ""
    @SerializedName("shop_avg_cost")
    var shopAvgCost: String = ""
    @SerializedName("shop_feature")
    var shopFeature: String = ""
    @SerializedName("district_name")
    var districtName: String = ""
    @SerializedName("shop_icon")
    var shopIcon: ImageDTO = ImageDTO()
}
