/*
 * Binds a notification row: the icon through ClickTrackHelper, the title in tvTitle, and a tap
 * opening the notification's target through LifeViewUtils.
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
 * 我的页的通知行：图标和标题，点击打开它的 target。
 */
class NotificationProvider(context: Context) : MultiTypeAdapter.ItemBinder<NotificationModel>(context) {

    /**
     * Uses the same center-item layout as the other rows, which must include ivIcon and tvTitle.
     */
    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: NotificationModel) {
        // ClickTrackHelper gets the row's ivIcon view and the model's icon field.
        ClickTrackHelper.loadImage(view.findViewById<ImageView>(R.id.ivIcon), data.icon)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        // The listener covers the whole row.
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
