/*
 * Builds a location entry from a shop list item, choosing its type and id from whichever id is
 * nonzero.
 */
package com.valsaro.minebex.life.module.note

import com.valsaro.minebex.life.module.enter.select.ShopListModel
import com.valsaro.minebex.model.MineBexBaseModel

class LocationInfo(shopInfo: ShopListModel) :MineBexBaseModel(){
    var location_id = 0
    var location_type:kotlin.String = ""
    var location_name:kotlin.String = ""
    var rating = 0
    init {
        // A nonzero shopId wins: shopId 12 with footprintLocationId 5 gives "shop" and 12; if both
        // are 0, the type stays empty and the id stays 0.
        if (shopInfo.shopId != 0) {//已关联商户
            location_type = "shop"
            location_id = shopInfo.shopId
        } else if (shopInfo.footprintLocationId != 0) {//没关联商户
            location_type = "footprint"
            location_id = shopInfo.footprintLocationId
        }
        location_name = shopInfo.shopName
        rating = shopInfo.noteRating
    }
}
