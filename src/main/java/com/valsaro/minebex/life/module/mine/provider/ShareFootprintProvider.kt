/*
 * Binds a shared-footprint row: title, comment time and like count fill the three text slots, and
 * a tap opens the rating target rather than a general target.
 */
package com.valsaro.minebex.life.module.mine.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.tracking.LifeViewUtils
/**
 * 我的页的足迹行：店名、点评时间和赞数，点击打开这次点评（rating_target）。
 */
class ShareFootprintProvider(context: Context) : MultiTypeAdapter.ItemBinder<ShareFootprintModel>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: ShareFootprintModel) {
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvSubTitle).text = data.commentTime
        // The count is shown as its decimal text; 12 likes display "12".
        view.findViewById<TextView>(R.id.tvButton).text = data.likeCount.toString()
        // Opens ratingTarget, not a field named target.
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.ratingTarget) }
    }
}
