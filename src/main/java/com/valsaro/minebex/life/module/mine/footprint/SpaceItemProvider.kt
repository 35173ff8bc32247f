/*
 * Extractor bound to the "space" key that returns a MineItem's generic Space model, or null.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.common.multitype.provider.Space
import com.valsaro.minebex.life.module.mine.common.MineItem

object SpaceItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): Space? {
        return item.space
    }
}
