/*
 * Binds the recommendation title row: the model's text goes into tvTitle of the shared layout and
 * is colored with text_color, which bind applies without checking it first.
 */
package com.valsaro.minebex.life.module.mine.footprint

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate
import android.graphics.Color

/**
 * 推荐列表的标题行：text，颜色 text_color。
 */
class RecommendTitleProvider(context: Context) : MultiTypeAdapter.ItemBinder<MyFootPrintTitleModel>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: MyFootPrintTitleModel) {
        view.findViewById<TextView>(R.id.tvTitle).apply {
            text = data.text
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on text it cannot parse.
            setTextColor(Color.parseColor(data.textColor))
        }
    }
}
