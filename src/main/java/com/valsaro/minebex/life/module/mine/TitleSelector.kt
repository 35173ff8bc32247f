/*
 * Hands the adapter a MineItem's title text; it is registered under "title" with TitleProvider.
 */
package com.valsaro.minebex.life.module.mine

import com.valsaro.minebex.life.common.multitype.core.Selector
import com.valsaro.minebex.life.module.footprint.ColorfulText

internal object TitleSelector : Selector<MineItem> {

    override fun select(item: MineItem): ColorfulText = item.title

}
