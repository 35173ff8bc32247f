/*
 * Binds a title header row in a RecyclerView list. createViewHolder inflates the header layout
 * into a BB1x2TitleHolder, and bind fills that holder from a CellTitleModel item. The row is
 * hidden when the item has no title and shown otherwise. The model's subtitle is passed to
 * ImageLoader as the source for the holder's icon.
 */
package com.valsaro.minebex.member.mine.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.bbsdk.R
import com.valsaro.minebex.cell.holder.BB1x2TitleHolder
import com.valsaro.minebex.cell.model.CellTitleModel
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.ViewUtils

class TitleHeaderBinder : MineCellBinder<Any, RecyclerView.ViewHolder>(){
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BB1x2TitleHolder(inflater.inflate(R.layout.bbsdk_recomd_item_header, parent, false))
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any, adapter: BaseRecyclerViewAdapter<*>?) {
        val titleHolder = holder as BB1x2TitleHolder
        // The item must be a CellTitleModel, since any other type makes this cast throw.
        val data: CellTitleModel? = item as CellTitleModel

        if (data == null) {
            titleHolder.itemView.visibility = View.GONE
        } else {
            titleHolder.itemView.visibility = View.VISIBLE
        }

        // This check overwrites the visibility set just above, so the title alone decides the
        // row's visibility; a null item also has an empty title and is hidden here.
        if (TextUtils.isEmpty(data?.title)) {
            titleHolder.itemView.visibility = View.GONE
        } else {
            titleHolder.itemView.visibility = View.VISIBLE
            data?.title?.let {
                ViewUtils.setTextOrHide(titleHolder.titleView, it)
            }
        }
        // This runs whether or not the row was hidden, so the load is requested even with a null
        // subtitle.
        ImageLoader.with(titleHolder.context).load(data?.subtitle).into(titleHolder.iconView)
    }

}
