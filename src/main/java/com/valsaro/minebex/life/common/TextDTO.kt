/*
 * Gson model of a text with its color, style and secondary text, each read as a string and empty
 * when absent.
 */
package com.valsaro.minebex.life.common

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class TextDTO : MineBexBaseModel() {
    @SerializedName("text")
    var text = ""

    @SerializedName("color")
    var color = ""

    @SerializedName("text_style")
    var textStyle = ""

    @SerializedName("sub_text")
    var subText = ""
}
