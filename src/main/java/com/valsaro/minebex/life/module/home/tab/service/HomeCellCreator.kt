/*
 * Maps the "type" string of a group entry to the cell model class that reads that JSON object. A
 * missing or unknown type gives null, which HomeDataPaser leaves out. HomeViewCreator then picks a
 * view by the model's class, so a new type needs both a branch here and a place in
 * HomeViewCreator's cellClasses.
 */
package com.valsaro.minebex.life.module.home.tab.service

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.service.CellCreator
import com.valsaro.minebex.life.module.home.tab.model.vo.BannerVO
import com.valsaro.minebex.life.module.home.tab.model.vo.CategoryVO
import com.valsaro.minebex.life.module.home.tab.model.vo.DiscountPackageVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HeaderVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HotKeywordVO
import com.valsaro.minebex.life.module.home.tab.model.vo.HotPackageVO
import com.valsaro.minebex.life.module.home.tab.model.vo.LineVO
import com.valsaro.minebex.life.module.home.tab.model.vo.LinearHeaderVO
import com.valsaro.minebex.life.module.home.tab.model.vo.LooperViewVO
import com.valsaro.minebex.life.module.home.tab.model.vo.PlateEntryVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopActivityVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopCategoryVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopCommentVO
import com.valsaro.minebex.life.module.home.tab.model.vo.ShopVO
import com.valsaro.minebex.life.module.home.tab.model.vo.SpaceVO
import com.valsaro.minebex.life.module.home.tab.model.vo.TopRecommendVO
import com.valsaro.minebex.life.module.home.tab.model.vo.UserRecommendVO

/**
 * The home's cell models by the "type" of each group entry.
 */
class HomeCellCreator : CellCreator {

    override fun create(json: JsonObject): ItemCell<*>? {
        val type = json.get("type")
        // A missing "type", a JSON null, or an object or array in that field becomes "" and so
        // null. A number is read as its string, so 5 becomes "5" and matches no branch. Matching
        // is case-sensitive, so "Shop" gives null.
        return when (if (type != null && type.isJsonPrimitive) type.asString else "") {
            "header" -> HeaderVO(json)
            "linear_header" -> LinearHeaderVO(json)
            "shop_category" -> ShopCategoryVO(json)
            "hot_keyword" -> HotKeywordVO(json)
            "discount_package" -> DiscountPackageVO(json)
            "hot_package" -> HotPackageVO(json)
            "shop" -> ShopVO(json)
            "shop_activity" -> ShopActivityVO(json)
            "shop_comment" -> ShopCommentVO(json)
            "space" -> SpaceVO(json)
            "line" -> LineVO(json)
            "category" -> CategoryVO(json)
            "plate_entry" -> PlateEntryVO(json)
            "looper" -> LooperViewVO(json)
            "user_recommend" -> UserRecommendVO(json)
            "top_recommend" -> TopRecommendVO(json)
            "banner" -> BannerVO(json)
            else -> null
        }
    }
}
