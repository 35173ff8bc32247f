/*
 * Gson model for one rating hint; count and text keep their initial 0 and empty string when the
 * JSON omits them.
 */
package com.valsaro.minebex.life.module.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 评分提示：星数 count 对应的提示文字 text，InfoDTO.ratingTip 的一项。
 */
class RatingTip : MineBexBaseModel() {
    @SerializedName("count")
    var count: Int = 0
    @SerializedName("text")
    var text: String = ""
}
