/*
 * Gson model for one home feed entry. A single record has slots for a post, its header, two
 * footprints, two ads and a spacer. The inherited type string decides which nested object supplies
 * the entry's id and which key name goes with that id.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.life.common.multitype.core.TypeModel
import com.valsaro.minebex.life.common.multitype.provider.Space
import com.valsaro.minebex.life.module.home.provider.FooterPrint
import com.valsaro.minebex.life.module.home.provider.PostHeader
import com.valsaro.minebex.life.module.home.provider.PostItem

class ChannelItem : TypeModel() {
    @SerializedName("post_item")
    var postItem=PostItem()
    @SerializedName("post_header")
    var postHeader=PostHeader()
    @SerializedName("foot_print")
    var footerPrint=FooterPrint()
    @SerializedName("top_foot_print")
    var topFootPrint=FooterPrint()
    @SerializedName("hot_ad")
    var hotAd = Ads()
    @SerializedName("ad")
    var ad=Ads()
    @SerializedName("space")
    var space=Space()

    /**
     * When type equals "foot_print", the id is the footprint's commentId converted with toString.
     * Any other type value falls back to postItem.postId.
     */
    override fun analyseId(): String {
        return when {
            type == "foot_print" -> {
                footerPrint.commentId.toString()
            }
            else -> {
                postItem.postId.toString()
            }
        }
    }

    /**
     * Returns the key name that pairs with analyseId: "footprint_id" for the same foot_print case
     * and "question_id" otherwise. Both methods must keep the same condition, or an id would be
     * reported under the wrong name.
     */
    override fun analyseIdName(): String {
       return when {
            type == "foot_print" -> {
                "footprint_id"
            }
            else -> {
                "question_id"
            }
        }
    }
}
