/*
 * Hands the adapter the channel part of a MineItem; MineCenterActivity registers it under
 * "channel" with ChannelProvider.
 */
package com.valsaro.minebex.life.module.mine

import com.valsaro.minebex.life.common.multitype.core.Selector
import com.valsaro.minebex.life.module.mine.provider.ChannelModel

internal object ChannelSelector : Selector<MineItem> {

    override fun select(item: MineItem): ChannelModel = item.channel

}
