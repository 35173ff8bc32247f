/*
 * Gson model pairing one piece of text with the color string to show it in, both read from JSON
 * keys.
 */
package com.valsaro.minebex.life.module.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ColorfulText : MineBexBaseModel() {

    @SerializedName("text_color")
    var textColor: String = ""

    @SerializedName("text")
    var text: String = ""
}
