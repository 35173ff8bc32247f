/*
 * Extractor that hands the adapter a MineItem's ad, or null when the item has none.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem

object AdItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): Ads? {
        return item.ad
    }
}
