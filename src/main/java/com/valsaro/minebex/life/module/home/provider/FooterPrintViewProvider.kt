/*
 * Binds one FooterPrint to life_home_item_footprint for the MultiTypeAdapter. createView inflates
 * the row, and bind looks up its text views and fills them on every call. The counts go through
 * toString, so a like count of 0 shows as "0". Each bind replaces the click, so a reused view
 * opens the current target.
 */
package com.valsaro.minebex.life.module.home.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.tracking.LifeViewUtils

/**
 * 首页足迹列表的一条足迹：用户、店铺、文字、赞数和收藏数，点击打开足迹。
 */
class FooterPrintViewProvider(context: Context) : MultiTypeAdapter.ItemBinder<FooterPrint>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_home_item_footprint)

    override fun bind(view: View, data: FooterPrint) {
        view.findViewById<TextView>(R.id.tvNick).text = data.nick
        view.findViewById<TextView>(R.id.tvShopName).text = data.shopName
        view.findViewById<TextView>(R.id.tvDetail).text = data.detail
        view.findViewById<TextView>(R.id.tvLikeCount).text = data.likeCount.toString()
        view.findViewById<TextView>(R.id.tvCollectionCount).text = data.collectionCount.toString()
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
