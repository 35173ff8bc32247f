/*
 * Gson fills id and name from sort_id and sort_name, keeping the field's Kotlin default when a key
 * is absent.
 */
package com.valsaro.minebex.life.module.top.category

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 排序方式，CategoryDTO.sortMaps 的一项。
 */
class SortCategory : MineBexBaseModel() {
    @SerializedName("sort_id")
    var id: Int = 0
    @SerializedName("sort_name")
    var name: String = ""
}
