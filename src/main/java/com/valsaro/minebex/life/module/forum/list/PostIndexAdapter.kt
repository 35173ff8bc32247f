/*
 * Binds ask-index rows into one two-line layout with a single view type. onBindBasicItemView picks
 * the content by checking askInfo first, then titleInfo, and otherwise the header texts. Only
 * question rows with a non-empty askTarget get a click listener.
 */
package com.valsaro.minebex.life.module.forum.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.frame.support.RecyclerListAdapter
import com.valsaro.minebex.life.inflate

/**
 * The rows of the ask index: a title row ("title"), a header row of texts ("header") or a question ("ask": its
 * title, answer count and first answer; a tap opens the question's target).
 */
class PostIndexAdapter(context: Context) : RecyclerListAdapter<IndexPostItem>(context, ArrayList()) {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val desc: TextView = view.findViewById(R.id.tv_desc)
    }

    override fun getBasicItemCount(): Int = mData.size

    override fun getBasicItemType(position: Int): Int = 0

    override fun onCreateBasicItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder =
            RowHolder(parent.inflate(R.layout.life_forum_post_item))

    override fun onBindBasicItemView(vh: RecyclerView.ViewHolder, position: Int) {
        val holder = vh as RowHolder
        val item = mData[position]
        val ask = item.askInfo
        // Cleared before branching so that a recycled holder that last showed a question does not
        // keep its listener on a title or header row.
        holder.itemView.setOnClickListener(null)
        when {
            ask != null -> {
                holder.title.text = ask.title
                val reply = ask.replyInfo
                // With a first answer, the line reads the count, two spaces, the nick, a
                // full-width colon and the content; without one it is only ask.replyNumDesc.
                holder.desc.text = if (reply == null) ask.replyNumDesc else ask.replyNumDesc + "  " + reply.nickName + "：" + reply.content
                if (!TextUtils.isEmpty(ask.askTarget)) {
                    holder.itemView.setOnClickListener { HBRouter.open(it.context, ask.askTarget) }
                }
            }
            item.titleInfo != null -> {
                holder.title.text = item.titleInfo!!.titleText
                holder.desc.text = ""
            }
            else -> {
                // A null header gives an empty title; texts are joined with single spaces, so
                // ["A","B"] shows "A B".
                holder.title.text = item.header?.joinToString(" ") { it.text } ?: ""
                holder.desc.text = ""
            }
        }
        // Set after every branch, so title and header rows, whose desc is empty, hide the second
        // line.
        holder.desc.visibility = if (TextUtils.isEmpty(holder.desc.text)) View.GONE else View.VISIBLE
    }
}
