/*
 * Gson model of the recommend title row: text, a text colour defaulting to "#666666" and an icon.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class MyFootPrintTitleModel : MineBexBaseModel() {
    val text = ""

    @SerializedName("text_color")
    val textColor = "#666666"
    val icon: ImageDTO = ImageDTO()
}
