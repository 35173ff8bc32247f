/*
 * Long-press handler for the photo grid that starts an ItemTouchHelper drag only for positions
 * holding a non-empty photo string. The activity passes the same RecyclerView as both recyclerView
 * and view.
 */
package com.valsaro.minebex.life.module.note

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import android.text.TextUtils

class PhotoDragCallback(val recyclerView: RecyclerView, val touchHelper: ItemTouchHelper, view: RecyclerView) : OnRecyclerItemClickListener(view) {

    override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder) {
        val photoAdapter = recyclerView.adapter as PhotoAdapter
        // null 时候是 空心按钮的时候
        if (!TextUtils.isEmpty(photoAdapter.getData()[viewHolder.layoutPosition])) {
            touchHelper.b(viewHolder)
        }
    }
}
