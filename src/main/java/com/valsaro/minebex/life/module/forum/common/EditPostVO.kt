/*
 * Holds the draft of a post or reply being edited: its text, an attached shop and image urls. It
 * also gives a comma-joined url string and a check for whether the draft has nothing in it.
 */
package com.valsaro.minebex.life.module.forum.common

import android.text.TextUtils
import com.valsaro.minebex.toutiao.util.CollectionUtils
import com.valsaro.minebex.life.common.ShopInfoDTO
import com.valsaro.minebex.model.MineBexBaseModel

class EditPostVO : MineBexBaseModel() {
    var postId: Int = 0
    var replyId: Int = 0
    var content: String = ""
    var shopInfo: ShopInfoDTO = ShopInfoDTO()
    var images: ArrayList<String> = ArrayList()

    /** Image urls joined with commas, or an empty string when there are none. */
    val imagesUrls: String
        get() {
            return if (CollectionUtils.isEmpty(images)) "" else run {
                val sb = StringBuilder()
                for (url in images) {
                    sb.append(url).append(",")
                }
                // Removes the trailing comma, so images ["a", "b"] build "a,b," and return "a,b".
                sb.deleteCharAt(sb.length - 1).toString()
            }
        }

    /**
     * True only when content is empty, there are no images and no shop is set (shopId is 0).
     */
    val isEmpty: Boolean
        get() = TextUtils.isEmpty(content) && CollectionUtils.isEmpty(images) && shopInfo.shopId == 0
}
