/*
 * Gson fills id and name from district_id and district_name; an absent key keeps the field's
 * Kotlin default.
 */
package com.valsaro.minebex.life.module.top.category

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 行政区。id 为 0 的一项代表整个区域（TopSelectAreaAdapter 在列表末尾添加）。
 */
class DistrictCategory : MineBexBaseModel() {
    @SerializedName("district_id")
    var id: Int = 0
    @SerializedName("district_name")
    var name: String = ""
}
