/*
 * Binds one footprint row: shop name as title, comment title and text joined as subtitle, location
 * in the button slot. A tap opens the target, or shows the model's toast text when the target is
 * empty.
 */
package com.valsaro.minebex.life.module.mine.footprint

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.tracking.LifeViewUtils
import com.valsaro.minebex.utils.ToastUtils

/**
 * 我的足迹的一行：店名和位置、点评标题和内容，点击打开商户（shop_target），没有 target 时提示 no_target_tip。
 */
class FootprintProvider(context: Context) : MultiTypeAdapter.ItemBinder<MyFootPrintModel>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: MyFootPrintModel) {
        view.findViewById<TextView>(R.id.tvTitle).text = data.shopName
        // Joined with one space; a comment title "Good" and info "cozy place" show "Good cozy
        // place".
        view.findViewById<TextView>(R.id.tvSubTitle).text = data.commentTitle + " " + data.commentInfo
        view.findViewById<TextView>(R.id.tvButton).text = data.location
        view.setOnClickListener {
            // An empty target shows the toast instead of navigating, so rows without a destination
            // still respond to taps.
            if (data.target.isEmpty()) ToastUtils.show(data.toast) else LifeViewUtils.openUrl(it, data.target)
        }
    }
}
