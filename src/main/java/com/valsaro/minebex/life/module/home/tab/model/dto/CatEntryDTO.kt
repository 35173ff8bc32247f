/*
 * Gson model for an entry with an icon, a name read from the title key, and a target.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class CatEntryDTO : MineBexBaseModel() {

    @SerializedName("icon")
    var icon = ""

    @SerializedName("title")
    var categoryName = ""

    @SerializedName("target")
    var target = ""


}
