/*
 * Gson model for one category tab; TabView styles the tab by iselected and posts cid on click.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ShopCategoryDTO : MineBexBaseModel() {

    @SerializedName("cid")
    var cid = 0

    @SerializedName("is_selected")
    var iselected = false

    @SerializedName("title")
    var title = ""
}
