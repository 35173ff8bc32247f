/*
 * Binds one of the user's answers: avatar through ClickTrackHelper, nickname with agent
 * description as title, the reply as subtitle and the comment text in the button slot, with a tap
 * opening the target.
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
import com.valsaro.minebex.life.module.mine.common.MyAnswerItem
import com.valsaro.minebex.life.tracking.LifeViewUtils

/**
 * 我的回答的行：回答的人、回答内容和所答的问题，点击打开问题。
 */
class MyAnswerProvider(context: Context) : MultiTypeAdapter.ItemBinder<MyAnswerItem>(context) {

    override fun createView(parent: ViewGroup): View = parent.inflate(R.layout.life_mine_center_item)

    override fun bind(view: View, data: MyAnswerItem) {
        ClickTrackHelper.loadImage(view.findViewById<ImageView>(R.id.ivIcon), data.avatar)
        // Joined with a space and trimmed; nick "abc" with an empty agentDesc gives "abc" with no
        // trailing space.
        view.findViewById<TextView>(R.id.tvTitle).text = (data.nick + " " + data.agentDesc).trim()
        view.findViewById<TextView>(R.id.tvSubTitle).text = data.replyContent
        // The button slot shows the comment text rather than a fixed label.
        view.findViewById<TextView>(R.id.tvButton).text = data.comment
        // The whole row opens data.target.
        view.setOnClickListener { LifeViewUtils.openUrl(it, data.target) }
    }
}
