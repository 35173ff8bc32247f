/*
 * Plain model of a height and a color string, without JSON name annotations.
 */
package com.valsaro.minebex.life.common.multitype.provider

import com.valsaro.minebex.model.MineBexBaseModel

class Space : MineBexBaseModel() {
    var height = 0
    var color = ""
}
