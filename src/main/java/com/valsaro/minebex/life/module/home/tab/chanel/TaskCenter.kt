/*
 * Gson model for the task-center entry: the shell total tip and icon, plus target and award
 * strings, each defaulting to empty.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class TaskCenter : MineBexBaseModel() {
    @SerializedName("shell_total_tip")
    var shellTotalTip=""
    @SerializedName("shell_icon")
    var shellIcon=""
    var target=""
    var award:String=""
}
