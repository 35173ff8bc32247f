/*
 * Hands the adapter a MineItem's taskCenter part; it is registered under "task_center" with
 * TaskCenterProvider.
 */
package com.valsaro.minebex.life.module.mine

import com.valsaro.minebex.life.common.multitype.core.Selector
import com.valsaro.minebex.life.module.mine.provider.TaskCenterModel

internal object TaskCenterSelector : Selector<MineItem> {

    override fun select(item: MineItem): TaskCenterModel = item.taskCenter
}
