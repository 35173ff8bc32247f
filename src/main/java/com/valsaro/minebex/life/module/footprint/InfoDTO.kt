/*
 * Gson model for the settings of a footprint input form: input tips, a word limit and a minimum
 * input count, the shop, guidance and publish text, an image-upload switch, hint text and rating
 * tips. Each field reads the snake_case JSON key named in its annotation. The class has a
 * no-argument constructor, so a missing key leaves the field at its initial value, which for
 * inputTips and shopInfo is null.
 */
package com.valsaro.minebex.life.module.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.module.enter.select.ShopListModel
import com.valsaro.minebex.model.MineBexBaseModel

class InfoDTO : MineBexBaseModel() {

    @SerializedName("input_tips")
    var inputTips: ArrayList<InputTip>? = null

    @SerializedName("words_limit")
    var wordsLimit: Int = 0

    @SerializedName("current_type")
    var currentType: String = ""

    @SerializedName("shop_id")
    var shopId: Int = 0

    @SerializedName("shop_info")
    var shopInfo: ShopListModel? = null

    @SerializedName("least_input_num")
    var leastInputNum: Int = 0

    @SerializedName("user_guidance")
    var userGuidance: String = ""

    /**
     * Has no annotation, so Gson matches it to a JSON key named "title".
     */
    var title: String = ""

    @SerializedName("publish_tip")
    var publishTip: String = ""

    @SerializedName("enable_upload_imgs")
    var enableUploadImgs: Boolean = false

    @SerializedName("input_hint")
    var inputHint: String = ""

    @SerializedName("location_tip")
    var locationTip: String = ""

    @SerializedName("recommend_tip")
    var recommendTip: String = ""

    @SerializedName("rating_tip")
    var ratingTip: ArrayList<RatingTip> = ArrayList()
}
