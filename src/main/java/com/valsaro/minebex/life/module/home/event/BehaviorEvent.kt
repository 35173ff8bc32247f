/*
 * Carries a comment id with the liked and collected flags, mapped from snake_case JSON keys by
 * Gson.
 */
package com.valsaro.minebex.life.module.home.event

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class BehaviorEvent : MineBexBaseModel() {

    @SerializedName("comment_id")
    var commentId: Int = 0

    @SerializedName("has_liked")
    var hasLiked: Boolean = false

    @SerializedName("has_collected")
    var hasCollected: Boolean = false
}
