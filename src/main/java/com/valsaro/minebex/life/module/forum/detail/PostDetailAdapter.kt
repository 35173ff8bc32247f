/*
 * Renders every row of a question page with one two-line layout and view type 0.
 * bindItemViewHolder reads whichever optional parts the item has set and takes title, description
 * and tap target from them. addItems and clearItems delegate to the base adapter's data list.
 */
package com.valsaro.minebex.life.module.forum.detail

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter
import com.valsaro.minebex.life.inflate

/**
 * The rows of a question's page: its title, the question, each answer (nick and text), a related question and blank
 * space; a row with a target opens it on a tap.
 */
class PostDetailAdapter(context: Context) : BaseRecyclerAdapter<PostItem>(context, ArrayList()) {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val desc: TextView = view.findViewById(R.id.tv_desc)
    }

    fun clearItems() {
        clear()
    }

    fun addItems(items: List<PostItem>) {
        append(items)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            RowHolder(parent.inflate(R.layout.life_forum_post_item))

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as RowHolder
        val item = data[position]
        var title = ""
        var desc = ""
        var target = ""
        // The parts are checked in order and each one present overwrites the one before, so an
        // item carrying several shows relatePost first, then replyInfo, then postInfo, then
        // titleInfo.
        item.titleInfo?.let { title = it.tip; desc = it.subTip; target = it.target }
        item.postInfo?.let { title = it.content; desc = (it.userInfo?.nickName ?: "") + "  " + it.postTime + "  " + it.replyCount; target = it.target }
        item.replyInfo?.let { title = (it.userInfo?.nickName ?: "") + "：" + it.content; desc = it.replyTime; target = it.target }
        item.relatePost?.let { title = it.title; desc = it.replyCount; target = it.target }
        row.title.text = title
        row.desc.text = desc
        row.title.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        // desc is trimmed because postInfo rows join pieces with spaces; when every piece is
        // empty, the text is only spaces and the line is hidden.
        row.desc.visibility = if (TextUtils.isEmpty(desc.trim())) View.GONE else View.VISIBLE
        // Density is turned into an Int before multiplying: a density of 3.0 and a height of 10
        // give a 30 px minimum, and rows with no space get 0.
        row.itemView.minimumHeight = (item.space?.height ?: 0) * row.itemView.resources.displayMetrics.density.toInt()
        // Set on every bind, so a recycled holder never keeps a previous row's target.
        row.itemView.setOnClickListener(if (TextUtils.isEmpty(target)) null else View.OnClickListener { HBRouter.open(it.context, target) })
    }

    override fun getDataCount(): Int = data.size

    override fun getDataItemViewType(position: Int): Int = 0
}
