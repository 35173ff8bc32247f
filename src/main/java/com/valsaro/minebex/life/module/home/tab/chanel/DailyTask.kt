/*
 * Gson model for the daily-task home module: a title, an icon, a right-hand menu label with its
 * target string, and a nested TaskInfo. Missing JSON keys keep these empty defaults.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class DailyTask:MineBexBaseModel() {
    @SerializedName("module_title")
    var moduleTitle=""
    @SerializedName("right_menu")
    var rightMenu=""
    @SerializedName("right_menu_target")
    var rightMenuTarget=""
    @SerializedName("module_icon")
    var moduleIcon=ImageDTO()
    @SerializedName("task_info")
    var taskInfo=TaskInfo()
}
