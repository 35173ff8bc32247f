/*
 * Hands the adapter the shareFootprint part of a MineItem; MineCenterActivity registers it under
 * "share_footprint" with ShareFootprintProvider.
 */
package com.valsaro.minebex.life.module.mine

import com.valsaro.minebex.life.common.multitype.core.Selector
import com.valsaro.minebex.life.module.mine.provider.ShareFootprintModel

internal object ShareFootprintSelector : Selector<MineItem> {

    override fun select(item: MineItem): ShareFootprintModel = item.shareFootprint
}
