/*
 * Shows hot places with the same layout and HotViewHolder as HotActivityAdapter, passing the
 * item's districtName instead of its subTitle as the second line. The cast in onBindHolder holds
 * because onCreateHolder makes only HotViewHolder.
 */
package com.valsaro.minebex.life.module.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.life.module.home.tab.chanel.HotItem
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter

/**
 * 重点城市首页的热门地点：图片、店名和所在的区，点击打开店铺的 target。
 */
class HotPlaceAdapter(context: Context?) : BaseRecyclerViewAdapter<HotItem>(context, ArrayList()) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HotActivityAdapter.HotViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.life_home_item_hot, parent, false))
    }

    override fun onBindHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        (vh as HotActivityAdapter.HotViewHolder).bind(item, item.districtName)
    }
}
