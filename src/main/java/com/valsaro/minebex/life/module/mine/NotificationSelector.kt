/*
 * Hands the adapter the notification part of a MineItem; MineCenterActivity registers it under
 * "notification" with NotificationProvider.
 */
package com.valsaro.minebex.life.module.mine

import com.valsaro.minebex.life.common.multitype.core.Selector
import com.valsaro.minebex.life.module.mine.provider.NotificationModel

internal object NotificationSelector : Selector<MineItem> {

    override fun select(item: MineItem): NotificationModel = item.notification

}
