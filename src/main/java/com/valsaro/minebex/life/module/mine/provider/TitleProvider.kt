/*
 * Binds a colored title row: the text goes into tvTitle, and text_color is applied only when it is
 * not empty.
 */
package com.valsaro.minebex.life.module.mine.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate
import android.graphics.Color
import com.valsaro.minebex.life.module.footprint.ColorfulText

/**
 * 我的页的标题行：文字，按 text_color 着色（没有颜色时用布局的颜色）。
 */
class TitleProvider(context: Context) : MultiTypeAdapter.ItemBinder<ColorfulText>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: ColorfulText) {
        val title = view.findViewById<TextView>(R.id.tvTitle)
        title.text = data.text
        // An empty color keeps whatever color tvTitle already has from the layout or an earlier
        // bind.
        if (data.textColor.isNotEmpty()) {
            title.setTextColor(Color.parseColor(data.textColor))
        }
    }
}
