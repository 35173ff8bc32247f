/*
 * Binds an empty-state row: its title and button tip go into the shared center-item layout, and a
 * tap anywhere on the row opens the model's target through LifeViewUtils.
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

/**
 * 列表里的空状态行：标题和按钮（button_tip），点击打开 target。
 */
class EmptyViewProvider(context: Context) : MultiTypeAdapter.ItemBinder<EmptyViewModel>(context) {

    /**
     * The shared layout must contain tvTitle and tvButton for bind to work.
     */
    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: EmptyViewModel) {
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvButton).text = data.buttonTip
        // The listener is set on the whole row, not only the button text.
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
