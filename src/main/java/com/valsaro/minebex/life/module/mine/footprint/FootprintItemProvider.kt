/*
 * Extractor that gives the adapter a MineItem's footprint model, or null when the item holds none.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem

object FootprintItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): MyFootPrintModel? {
        return item.myFootPrint
    }
}
