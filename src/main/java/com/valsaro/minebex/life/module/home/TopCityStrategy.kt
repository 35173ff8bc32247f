/*
 * Shows a home result for a top city. It switches to the nestedScrollView layout, hiding
 * scrollView, and fills the category entries, the hot activity and hot place modules, and the
 * topViewPager tabs, then lets the fragment fix the pager height. showHot fills one module's
 * container, title, right-menu text, link and item list.
 */
package com.valsaro.minebex.life.module.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.life.ClickTrackHelper
import com.valsaro.minebex.life.module.home.tab.chanel.HomeDTO
import com.valsaro.minebex.life.module.home.tab.chanel.HotItem
import com.valsaro.minebex.life.module.home.tab.chanel.HotModule
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.life_home_fragment.*

/**
 * 重点城市（is_top_city）：nestedScrollView，类目入口、热门活动和热门地点在标签和列表之上。
 */
class TopCityStrategy(fragment: HomeFragment) : PageStrategy(fragment) {

    override fun onResult(result: HomeDTO, forceReload: Any?) {
        showLayout(fragment.nestedScrollView, fragment.scrollView, fragment.topViewPager)
        showCategories(fragment.topRvCatEntry, result)
        showHot(fragment.llHotActivity, fragment.tvHotActivityTitle, fragment.tvHotActivityMore, fragment.rvHotActivityItems, result.hotActivity)
        showHot(fragment.llHotPlace, fragment.tvHotPlaceTitle, fragment.tvHotPlaceMore, fragment.rvHotPlaceItems, result.hotPlace)
        showTabs(fragment.topViewPager, fragment.topIndicator, result)
        fragment.adjustPagerHeight()
    }

    /**
     * 热门模块：没有内容时隐藏；右侧的入口打开 right_menu_target
     */
    @Suppress("UNCHECKED_CAST")
    private fun showHot(container: View, title: TextView, more: TextView, list: RecyclerView, module: HotModule?) {
        // A null module and a module with no items both hide the whole container, so content from
        // an earlier result is not left showing.
        if (module == null || module.items.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        title.text = module.moduleTitle
        more.text = module.rightMenu
        // The router is bound again on each result, so the more entry follows the latest
        // right_menu_target.
        ClickTrackHelper.bindRouter(more, module.rightMenuTarget, {})
        (list.adapter as BaseRecyclerViewAdapter<HotItem>).setData(module.items)
    }
}
