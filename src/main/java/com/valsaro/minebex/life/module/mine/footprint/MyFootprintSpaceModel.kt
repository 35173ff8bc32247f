/*
 * Model for a spacer row that has a height and a colour string.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.valsaro.minebex.model.MineBexBaseModel

class MyFootprintSpaceModel : MineBexBaseModel() {
    var height = 0
    var color : String = ""
}
