/*
 * Gson model for one text input's settings: hint, minimum and maximum length, and the tip shown
 * when a check fails.
 */
package com.valsaro.minebex.life.module.note

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class Input : MineBexBaseModel() {
    var hint: String = ""
    @SerializedName(value = "max_length")
    var maxLength: Int = 0
    @SerializedName(value = "min_length")
    var minLength: Int = 0
    @SerializedName(value = "failed_tip")
    var failedTip: String = ""

}
