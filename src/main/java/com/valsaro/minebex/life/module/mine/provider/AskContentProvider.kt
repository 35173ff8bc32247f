/*
 * Binds an ask row: title, tip and button text go into the shared center-item layout, and a tap on
 * the row opens the model's target through LifeViewUtils.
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
 * 我的页的提问行：标题、提示和按钮文字，点击打开问题。
 */
class AskContentProvider(context: Context) : MultiTypeAdapter.ItemBinder<AskContentModel>(context) {

    /**
     * The shared layout must contain tvTitle, tvSubTitle and tvButton for bind to work.
     */
    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: AskContentModel) {
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvSubTitle).text = data.tip
        view.findViewById<TextView>(R.id.tvButton).text = data.buttonTip
        // The whole row is the tap target, so the button text itself has no separate handler.
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
