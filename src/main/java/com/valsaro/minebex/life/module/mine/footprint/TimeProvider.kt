/*
 * Binds a date row in the footprint list: day and month joined into the title and the model's
 * title as subtitle.
 */
package com.valsaro.minebex.life.module.mine.footprint

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate

/**
 * 我的足迹里的日期行：日、月和标题。
 */
class TimeProvider(context: Context) : MultiTypeAdapter.ItemBinder<MyFootPrintTimeModel>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: MyFootPrintTimeModel) {
        // Day comes first; day "12" and month "05" show "12/05".
        view.findViewById<TextView>(R.id.tvTitle).text = data.day + "/" + data.month
        view.findViewById<TextView>(R.id.tvSubTitle).text = data.title
    }
}
