/*
 * Hands the adapter a MineItem's space part; MineCenterActivity registers it under "space" without
 * a provider.
 */
package com.valsaro.minebex.life.module.mine

import com.valsaro.minebex.life.common.multitype.core.Selector
import com.valsaro.minebex.life.common.multitype.provider.Space

internal object SpaceSelector : Selector<MineItem> {

    override fun select(item: MineItem): Space = item.space
}
