/*
 * Gson model for one row of the mine list, with a slot for every row kind. Each slot starts as a
 * fresh default object, so a row whose JSON omits a kind still holds an empty model there. The
 * per-kind selector objects pick out the slot that the adapter needs for the row's registered
 * type.
 */
package com.valsaro.minebex.life.module.mine

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.multitype.core.TypeModel
import com.valsaro.minebex.life.common.multitype.provider.Space
import com.valsaro.minebex.life.module.footprint.ColorfulText
import com.valsaro.minebex.life.module.mine.provider.AskContentModel
import com.valsaro.minebex.life.module.mine.provider.ChannelModel
import com.valsaro.minebex.life.module.mine.provider.NotificationModel
import com.valsaro.minebex.life.module.mine.provider.ShareFootprintModel
import com.valsaro.minebex.life.module.mine.provider.TaskCenterModel

class MineItem : TypeModel(){

    var notification: NotificationModel = NotificationModel()
    var channel: ChannelModel = ChannelModel()
    var title: ColorfulText = ColorfulText()
    var space: Space = Space()

    @SerializedName(value = "share_footprint")
    var shareFootprint: ShareFootprintModel = ShareFootprintModel()

    @SerializedName(value = "ask_content")
    var askContent: AskContentModel = AskContentModel()

    @SerializedName(value = "task_center")
    var taskCenter: TaskCenterModel = TaskCenterModel()

}
