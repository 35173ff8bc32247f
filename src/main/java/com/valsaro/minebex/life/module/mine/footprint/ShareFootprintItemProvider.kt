/*
 * Extractor for the "share_footprint" key that gives the adapter a MineItem's shareFootprint, or
 * null when it is unset.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem
import com.valsaro.minebex.life.module.mine.provider.ShareFootprintModel

object ShareFootprintItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): ShareFootprintModel? {
        return item.shareFootprint
    }
}
