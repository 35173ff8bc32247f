/*
 * One page of the list response; its inherited page value decides between clearing and appending.
 */
package com.valsaro.minebex.life.module.forum.list

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.PageBaseModel

import java.util.ArrayList

/**
 * @usage 亲子首页贴子列表Domain Model
 */
class IndexPostDTO : PageBaseModel() {

    /**
     * Read only on page 1, where it toggles the publish button.
     */
    @SerializedName("has_right")
    var hasRight: Boolean = false

    @SerializedName("top_title")
    var title: String = ""

    @SerializedName("item_lists")
    var items: ArrayList<IndexPostItem> = ArrayList()

}
