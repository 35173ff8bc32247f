/*
 * Shows HotItem entries in the shared hot-item layout. onCreateHolder inflates life_home_item_hot
 * into a HotViewHolder, and onBindHolder binds the item at that position with its subTitle as the
 * second line. HotPlaceAdapter reuses HotViewHolder with a different second line.
 */
package com.valsaro.minebex.life.module.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.life.module.home.tab.chanel.HotItem
import com.valsaro.minebex.life.tracking.LifeViewUtils
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter

/**
 * 重点城市首页的热门活动：图片、标题和副标题，点击打开活动的 target。
 */
class HotActivityAdapter(context: Context?) : BaseRecyclerViewAdapter<HotItem>(context, ArrayList()) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HotViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.life_home_item_hot, parent, false))
    }

    override fun onBindHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        (vh as HotViewHolder).bind(item, item.subTitle)
    }

    /**
     * 热门活动和热门地点共用的一项
     */
    class HotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImage: ImageView = itemView.findViewById(R.id.iv_hot_image)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_hot_title)
        private val tvSubTitle: TextView = itemView.findViewById(R.id.tv_hot_sub_title)

        /**
         * The second line is passed in rather than read from the item, so each adapter picks the
         * HotItem field that fills it. The click listener is replaced on every bind, so a recycled
         * row opens the target of the item it now shows.
         */
        fun bind(item: HotItem, subTitle: String) {
            ImageLoader.with(itemView.context).load(item.img).into(ivImage)
            tvTitle.text = item.title
            tvSubTitle.text = subTitle
            itemView.setOnClickListener { LifeViewUtils.openUrl(it, item.target) }
        }
    }
}
