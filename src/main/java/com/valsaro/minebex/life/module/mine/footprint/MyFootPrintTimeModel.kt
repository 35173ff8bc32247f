/*
 * Gson model of a time row, mapping comment_day, comment_month and comment_title to day, month and
 * title.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class MyFootPrintTimeModel : MineBexBaseModel() {
    @SerializedName("comment_day")
    var day = ""
    @SerializedName("comment_month")
    var month = ""
    @SerializedName("comment_title")
    var title = ""
}
