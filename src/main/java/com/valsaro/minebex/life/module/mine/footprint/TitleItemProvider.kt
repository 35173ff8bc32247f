/*
 * Extractor for the "recommend_title" key that returns the title model in reconmendTitle, or null.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.life.common.multitype.core.ItemExtractor
import com.valsaro.minebex.life.module.mine.common.MineItem

object TitleItemProvider:ItemExtractor<MineItem>{
    override fun extract(item: MineItem): MyFootPrintTitleModel? {
        return item.reconmendTitle
    }
}
