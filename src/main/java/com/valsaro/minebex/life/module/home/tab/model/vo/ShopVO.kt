/*
 * Builds one shop list cell from a JSON object. Tracking data, position and the click-event object
 * come from the top level. Display strings, score and ids come from a nested "shop" object. All
 * parsing happens once in the constructor, and afterwards the values sit in mutable properties.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.common.ShopInfoDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.utils.GsonUtils

class ShopVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {
    var img: String = ""
    var name: String = ""
    var price: String = ""
    var commentCountInfo: String = ""
    var category: String = ""
    var address: String = ""
    var distance: String = ""
    var target: String = ""
    /**
     * The tag lists start empty but nullable. The init block only appends through a safe call, so
     * a list set to null would silently drop its tags.
     */
    var userTagDTO: ArrayList<ShopInfoDTO.Tag>? = ArrayList<ShopInfoDTO.Tag>()
    var shopTagDTO: ArrayList<ShopInfoDTO.Tag>? = ArrayList<ShopInfoDTO.Tag>()
    var pageTrackData: String = ""
    var itemTrackData: String = ""
    var commentBadge: String = ""
    var showBottomLine: Boolean = false
    var pos: Int = 0
    var eventJson: JsonObject? = null
    var shopScore: Int = 0
    var shopId: Int = 0
    var cid: Int = 0

    /**
     * This block must stay below the property declarations. Kotlin runs initializers and init
     * blocks in textual order, so moving it above them would let the defaults overwrite the parsed
     * values.
     */
    init {
        showBottomLine = ItemJsonReader.readBoolean(this, jsonObject, "show_bottom_line")
        pageTrackData = ItemJsonReader.readString(this, jsonObject, "page_track_data")
        itemTrackData = ItemJsonReader.readString(this, jsonObject, "item_track_data")
        pos = ItemJsonReader.readInt(this, jsonObject, "position")
        eventJson = ItemJsonReader.readJsonObject(this, jsonObject, "event_click")
        // When "shop" is missing, this let block is skipped. Every shop field then keeps its
        // default: empty strings, zero score and ids, and empty tag lists.
        ItemJsonReader.readJsonObject(this, jsonObject, "shop")?.let {
            img = ItemJsonReader.readString(this, it, "img")
            name = ItemJsonReader.readString(this, it, "name")
            shopScore = ItemJsonReader.readInt(this, it, "shop_score")
            price = ItemJsonReader.readString(this, it, "price")
            commentCountInfo = ItemJsonReader.readString(this, it, "comment_count_info")
            category = ItemJsonReader.readString(this, it, "category")
            address = ItemJsonReader.readString(this, it, "address")
            distance = ItemJsonReader.readString(this, it, "distance")
            target = ItemJsonReader.readString(this, it, "target")
            shopId = ItemJsonReader.readInt(this, it, "shop_id")
            cid = ItemJsonReader.readInt(this, it, "cid")
            commentBadge = ItemJsonReader.readString(this, it, "comment_badge")
            // Each element is turned back into JSON text and parsed into a ShopInfoDTO.Tag, appended in
            // array order.
            ItemJsonReader.readJsonArray(this, it, "user_tags")?.let { jsonArray ->
                for (i in 0 until jsonArray.size()) {
                    val json = jsonArray[i]
                    userTagDTO?.add(
                        GsonUtils.fromJson<ShopInfoDTO.Tag>(
                            json.toString(),
                            ShopInfoDTO.Tag::class.java
                        )
                    )
                }
            }
            // This follows the same element-by-element parsing as user_tags but appends into
            // shopTagDTO. The two arrays never mix, and each list keeps the order of its own
            // array.
            ItemJsonReader.readJsonArray(this, it, "shop_tags")?.let { jsonArray ->
                for (i in 0 until jsonArray.size()) {
                    val json = jsonArray[i]
                    shopTagDTO?.add(
                        GsonUtils.fromJson<ShopInfoDTO.Tag>(
                            json.toString(),
                            ShopInfoDTO.Tag::class.java
                        )
                    )
                }
            }
        }
    }
}
