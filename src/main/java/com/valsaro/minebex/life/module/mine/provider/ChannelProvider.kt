/*
 * Binds a channel entry row: the icon goes to ClickTrackHelper.loadImage, the title and red-dot
 * tip fill the two text lines, and a tap opens the channel's target.
 */
package com.valsaro.minebex.life.module.mine.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.tracking.LifeViewUtils
/**
 * 我的页的入口行：图标、标题和红点文字，点击打开入口的 target。
 */
class ChannelProvider(context: Context) : MultiTypeAdapter.ItemBinder<ChannelModel>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: ChannelModel) {
        // The icon is handed to ClickTrackHelper together with the row's ivIcon view, so the
        // layout must contain that id.
        ClickTrackHelper.loadImage(view.findViewById<ImageView>(R.id.ivIcon), data.icon)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        // The red-dot tip is shown as plain subtitle text.
        view.findViewById<TextView>(R.id.tvSubTitle).text = data.redDotTip
        // The listener covers the whole row.
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
