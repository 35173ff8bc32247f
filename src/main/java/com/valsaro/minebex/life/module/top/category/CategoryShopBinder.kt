/*
 * Creates one full-width CommonShopView per row and, on each bind, fills it from a CategoryShop
 * through a CommonShopBuilder and sets a click that opens the shop's target through HBRouter.
 */
package com.valsaro.minebex.life.module.top.category

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.view.CommonShopView

/**
 * 类目列表页的一家店：图、店名、评分、人均、特色、商圈和点评数，点击打开店铺的 shop_target。
 */
class CategoryShopBinder(context: Context) : MultiTypeAdapter.ItemBinder<CategoryShop>(context) {

    override fun createView(parent: ViewGroup): View = CommonShopView(context, null).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: View, data: CategoryShop) {
        (view as CommonShopView).setBuilder(CommonShopView.CommonShopBuilder()
                .setTitle(data.shopName)
                .setImageUrl(data.shopImg)
                .setRating(data.shopScore.toFloat())
                .setAveragePrice(data.shopAvgCost)
                .setFeatureTag(data.shopFeature)
                .setAddress(data.districtName)
                .setCommentCount(data.commentCount)
                .setBadgeUrl(data.commentBadge))
        // Set again on every bind, so a reused view opens the target of the shop it now shows; a
        // null or empty target makes the click do nothing.
        view.setOnClickListener { if (!TextUtils.isEmpty(data.shopTarget)) HBRouter.open(it.context, data.shopTarget) }
    }
}
