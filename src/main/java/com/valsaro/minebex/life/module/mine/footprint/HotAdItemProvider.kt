/*
 * Extractor that hands the adapter a MineItem's hotAd, a second ad slot separate from its ad
 * field.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem

object HotAdItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): Ads? {
        return item.hotAd
    }
}
