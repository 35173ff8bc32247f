/*
 * Makes spacer rows between footprints: a plain View whose height comes from the model in dp and
 * whose background takes the model's color when one is given.
 */
package com.valsaro.minebex.life.module.mine.footprint

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter

/**
 * 足迹之间的空白：height dp 高，color 颜色（空时不着色）。
 */
class FootprintSpaceProvider(context: Context) : MultiTypeAdapter.ItemBinder<MyFootprintSpaceModel>(context) {

    override fun createView(parent: ViewGroup): View = View(context).apply {
        // Height starts at 0 and is set in bind for each model.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
    }

    override fun bind(view: View, data: MyFootprintSpaceModel) {
        // Converts dp to px with rounding; height 10 at density 2.75 gives 27.5 + 0.5 = 28 px.
        view.layoutParams.height = (data.height * view.resources.displayMetrics.density + 0.5f).toInt()
        // With an empty color the background is left unchanged.
        if (!TextUtils.isEmpty(data.color)) {
            view.setBackgroundColor(Color.parseColor(data.color))
        }
    }
}
