/*
 * Gson-mapped category record whose JSON "title" is stored as categoryName; every field defaults
 * to zero or empty.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class CatEntry : MineBexBaseModel() {
    @SerializedName("cid")
    var cid: Int = 0
    @SerializedName("title")
    var categoryName: String = ""
    @SerializedName("target")
    var target: String = ""
    @SerializedName("icon")
    var icon: String = ""
}
