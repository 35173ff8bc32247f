/*
 * Promotion data for a shop: an ImageDTO icon and a ColorfulText title, both starting as empty
 * instances.
 */
package com.valsaro.minebex.life.module.top.category

import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.module.footprint.ColorfulText
import com.valsaro.minebex.model.MineBexBaseModel

class PromotionInfo : MineBexBaseModel() {
    var icon: ImageDTO = ImageDTO()
    var title: ColorfulText = ColorfulText()
}
