/*
 * One list entry. The fragment's extractors read categoryShop for the "category_shop" type and ad
 * for the "ad" type.
 */
package com.valsaro.minebex.life.module.top.category

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.life.common.multitype.core.TypeModel

class CategoryShopItem : TypeModel() {
    @SerializedName("category_shop")
    var categoryShop: CategoryShop = CategoryShop()
    var ad: Ads = Ads()
}
