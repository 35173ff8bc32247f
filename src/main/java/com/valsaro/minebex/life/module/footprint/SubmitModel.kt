/*
 * Holds one submission's data. SubmitDialogFragment passes it around as JSON and uses type to pick
 * which request to send.
 */
package com.valsaro.minebex.life.module.footprint

import com.valsaro.minebex.model.MineBexBaseModel

class SubmitModel : MineBexBaseModel() {

    var type: String = ""

    var postId: Int = 0

    var shopId: Int = 0

    var footprintId: Int = 0

    var localImgPath: ArrayList<String> = ArrayList()

    /**
     * Stays null until SubmitTask sets it to the relative URLs of the uploaded images.
     */
    var remoteImgUrl: List<String>? = null

    var commentContent: String = ""

    var commentScore: Int = 0

}
