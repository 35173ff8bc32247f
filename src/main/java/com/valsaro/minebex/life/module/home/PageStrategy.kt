/*
 * Holds the steps shared by the two home layouts for showing a first-page HomeDTO. Each subclass's
 * onResult calls showLayout, showCategories and showTabs against its own views. showLayout hides
 * the other layout's scroll area and reloads the current tab when its own area was not visible.
 * showTabs replaces the pager's tabs only when the titles differ, and then moves to the result's
 * current tab.
 */
package com.valsaro.minebex.life.module.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.life.module.home.adapter.CatEntryAdapter
import com.valsaro.minebex.life.module.home.tab.chanel.HomeDTO
import com.valsaro.minebex.life.module.home.tab.chanel.HomeRefreshable
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip

/**
 * 首页按城市的显示方式：HomeFragment 按 is_top_city 选一种，第一页的结果交给它显示。
 */
abstract class PageStrategy(protected val fragment: HomeFragment) {

    abstract fun onResult(result: HomeDTO, forceReload: Any?)

    /**
     * 换成这种显示方式：另一种的滚动区隐藏；刚显示出来的标签页重新加载（它的内容可能是换城市之前的）
     */
    protected fun showLayout(shown: View, hidden: View, pager: ViewPagerAnalyzer) {
        hidden.visibility = View.GONE
        // Only a change from not visible to visible reloads the current tab. A later result
        // arriving while this layout is already shown skips the reload.
        if (shown.visibility != View.VISIBLE) {
            shown.visibility = View.VISIBLE
            (pager.currentFragment as? HomeRefreshable)?.refreshData(null)
        }
    }

    /**
     * 类目入口
     */
    protected fun showCategories(list: RecyclerView, result: HomeDTO) {
        (list.adapter as CatEntryAdapter).setData(result.categories)
    }

    /**
     * 标签有变化时换上结果的标签，并选中结果所在的标签（current_tab）
     */
    protected fun showTabs(pager: ViewPagerAnalyzer, indicator: PagerSlidingPictureTabStrip, result: HomeDTO) {
        val adapter = pager.adapter as HomeFragment.TabPagerAdapter
        val titles = (0 until adapter.count).map { adapter.getTabTitle(it) }
        // Empty result tabs keep the tabs already shown. The same titles in the same order also
        // return early, so the pager stays on its page. For example, current [A, B] with result
        // [A, B] stops here, while [A, C] replaces them.
        if (result.tabs.isEmpty() || titles == result.tabs.map { it.title }) {
            return
        }
        adapter.setTabs(result.tabs)
        adapter.notifyDataSetChanged()
        indicator.notifyDataSetChanged()
        val index = result.tabs.indexOfFirst { it.type == result.currentTab }
        // indexOfFirst gives -1 when no tab's type equals current_tab. Both -1 and 0 leave
        // currentItem as the adapter left it after the reset.
        if (index > 0) {
            pager.currentItem = index
        }
    }
}
