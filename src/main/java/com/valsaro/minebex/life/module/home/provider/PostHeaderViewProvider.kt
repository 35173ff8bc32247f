/*
 * Binds a PostHeader to life_home_item_post_header. createView inflates the row, and bind sets the
 * title and a click that opens data.target through LifeViewUtils, replacing any earlier listener.
 */
package com.valsaro.minebex.life.module.home.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.common.multitype.core.MultiTypeAdapter
import com.valsaro.minebex.life.inflate
import com.valsaro.minebex.life.tracking.LifeViewUtils

/**
 * 信息流顶部栏：标题，点击打开它的 target。
 */
class PostHeaderViewProvider(context: Context) : MultiTypeAdapter.ItemBinder<PostHeader>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_home_item_post_header)

    override fun bind(view: View, data: PostHeader) {
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
