/*
 * Extractor that gives the adapter the time model stored in a MineItem's time field, or null.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem

object FootprintTimeItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): MyFootPrintTimeModel? {
        return item.time
    }
}
