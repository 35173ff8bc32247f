/*
 * Binds one PostItem to life_home_item_post. createView inflates the row, and bind fills nick,
 * shop name, detail and reply count and sets a click that opens data.target. replyCount is set as
 * text directly, while FooterPrintViewProvider converts its counts with toString.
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
 * 首页答疑列表的一条问题：提问人、店铺、问题、回复数，点击打开问题页。
 */
class PostItemViewProvider(context: Context) : MultiTypeAdapter.ItemBinder<PostItem>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_home_item_post)

    override fun bind(view: View, data: PostItem) {
        view.findViewById<TextView>(R.id.tvNick).text = data.nick
        view.findViewById<TextView>(R.id.tvShopName).text = data.shopName
        view.findViewById<TextView>(R.id.tvDetail).text = data.detail
        view.findViewById<TextView>(R.id.tvCount).text = data.replyCount
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
