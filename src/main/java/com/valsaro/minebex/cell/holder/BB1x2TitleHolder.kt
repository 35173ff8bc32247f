/*
 * Gives a RecyclerView row quick access to its context, a title TextView and an icon ImageView,
 * looked up once when the holder is built.
 */
package com.valsaro.minebex.cell.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.bbsdk.R

class BB1x2TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var context: Context = itemView.context

    /**
     * The nullable cast yields null if the layout lacks this id, but still throws if the id
     * belongs to a different view type.
     */
    var titleView: TextView? = itemView.findViewById<View>(R.id.tv_title) as TextView?

    var iconView: ImageView? = itemView.findViewById<View>(R.id.iv_icon) as ImageView?

}
