/*
 * Extractor that gives the adapter a MineItem's footprint spacing model, or null when it is unset.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem

object FootprintSpaceItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): MyFootprintSpaceModel? {
        return item.myFootPrintSpace
    }
}
