/*
 * Gson model for one page of the mine screen: the topbar title, the shop-apply row's text and
 * target, and the item list, with page inherited from PageBaseModel.
 */
package com.valsaro.minebex.life.module.mine

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.PageBaseModel

class MineCenterDTO : PageBaseModel() {

    var title: String = ""

    @SerializedName(value = "shop_apply_url")
    var shopApplyTarget:String =""

    @SerializedName(value = "shop_apply_title")
    var shopApplyTitle:String =""

    @SerializedName(value = "mine_items")
    var mineItems:ArrayList<MineItem> = ArrayList()
}
