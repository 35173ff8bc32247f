/*
 * Extends the shop info type with review fields read from snake_case JSON keys: rating target,
 * award and reward text, comment time, limit hint, likes and visit info.
 */
package com.valsaro.minebex.life.module.mine.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ShopInfoDTO

class ShareFootprintModel : ShopInfoDTO("") {

    @SerializedName("rating_target")
    var ratingTarget: String = ""

    @SerializedName("award_tip")
    var awardTip: String = ""

    @SerializedName("comment_time")
    var commentTime: String = ""

    @SerializedName("comment_limit_hint")
    var commentLimitHint: String = ""

    @SerializedName("reward_text")
    var rewardText: String = ""

    /**
     * Stays 0 when like_count is missing, as the strings stay empty.
     */
    @SerializedName("like_count")
    var likeCount: Int = 0

    @SerializedName("visit_info")
    var visitInfo: String = ""

}
