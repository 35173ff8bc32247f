/*
 * One page of the post detail response: whether it succeeded, whether the user may answer, and the
 * list items. The page number the activity checks comes from PageBaseModel.
 */
package com.valsaro.minebex.life.module.forum.detail

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.PageBaseModel

class PostDetailDTO : PageBaseModel() {
    @SerializedName("has_right")
    var hasRight: Boolean = false
    @SerializedName("success")
    var success: Boolean = false
    @SerializedName("item_list")
    var items: ArrayList<PostItem> = ArrayList()
}
