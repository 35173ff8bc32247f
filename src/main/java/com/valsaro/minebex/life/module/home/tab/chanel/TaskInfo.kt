/*
 * Gson model for one task entry: its title, subtitle, tip and button text, plus target and icon
 * strings, each starting as an empty string.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class TaskInfo : MineBexBaseModel() {
    @SerializedName("task_title")
    var taskTitle = ""

    @SerializedName("task_sub_title")
    var taskSubTitle = ""

    @SerializedName("task_tip")
    var taskTip = ""

    @SerializedName("button_tip")
    var buttonTip = ""

    var target = ""

    var icon = ""
}
