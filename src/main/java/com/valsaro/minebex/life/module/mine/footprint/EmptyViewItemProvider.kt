/*
 * Extractor that gives the adapter a MineItem's empty-view model, or null when that field is
 * unset.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem

object EmptyViewItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): EmptyViewModel? {
        return item.emptyView
    }
}
