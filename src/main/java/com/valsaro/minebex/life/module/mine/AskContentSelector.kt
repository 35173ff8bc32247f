/*
 * Hands the adapter the askContent part of a MineItem; MineCenterActivity registers it under
 * "ask_content" with AskContentProvider.
 */
package com.valsaro.minebex.life.module.mine

import com.valsaro.minebex.life.common.multitype.core.Selector
import com.valsaro.minebex.life.module.mine.provider.AskContentModel

internal object AskContentSelector : Selector<MineItem> {

    override fun select(item: MineItem): AskContentModel = item.askContent

}
