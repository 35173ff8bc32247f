/*
 * A category entry read by Gson. The JSON key category_name fills title, while cid and icon map by
 * field name.
 */
package com.valsaro.minebex.life.module.top.category

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class CategoryItem : MineBexBaseModel() {
    var cid: Int = 0
    @SerializedName("category_name")
    var title: String = ""
    var icon: String = ""
}
