/*
 * Binds a task row: image through ClickTrackHelper, then title, subtitle and button text, with a
 * tap on the row opening the task's target.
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
 * 我的页的任务行：图片、标题、副标题和按钮文字，点击打开任务。
 */
class TaskCenterProvider(context: Context) : MultiTypeAdapter.ItemBinder<TaskCenterModel>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: TaskCenterModel) {
        // The task's img field and the row's ivIcon view are handed to ClickTrackHelper.loadImage.
        ClickTrackHelper.loadImage(view.findViewById<ImageView>(R.id.ivIcon), data.img)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvSubTitle).text = data.subTitle
        // The button slot shows the model's buttonTip.
        view.findViewById<TextView>(R.id.tvButton).text = data.buttonTip
        // The listener covers the whole row, not just the button text.
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
