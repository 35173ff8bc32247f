/*
 * Holds a notification entry's target, title and icon as strings, each empty until set.
 */
package com.valsaro.minebex.life.module.mine.provider

import com.valsaro.minebex.model.MineBexBaseModel

class NotificationModel : MineBexBaseModel(){
    var target: String = ""
    var title: String = ""
    var icon: String = ""
}
