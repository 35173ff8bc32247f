/*
 * Gson maps area_id, area_name and district_list onto id, name and districts; a key absent from
 * the JSON leaves that field's Kotlin default.
 */
package com.valsaro.minebex.life.module.top.category

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 商圈：一个区域及其下的行政区，CategoryDTO.businessDistinct 的一项。
 */
class AreaCategory : MineBexBaseModel() {
    @SerializedName("area_id")
    var id: Int = 0
    @SerializedName("area_name")
    var name: String = ""
    @SerializedName("district_list")
    var districts: ArrayList<DistrictCategory> = ArrayList()
}
