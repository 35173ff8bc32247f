/*
 * Unlike the sibling models, no field has a SerializedName, so JSON keys must match these field
 * names exactly.
 */
package com.valsaro.minebex.life.module.home.provider

import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 信息流顶部栏
 */
class PostHeader : MineBexBaseModel() {
    var title: String = ""
    var icon = ImageDTO()
    var target = ""
    var avatars = arrayListOf<String>()

}
