/*
 * Shows a home result for an ordinary city. It switches to the pull-to-refresh scrollView layout
 * and fills the category entries and the viewPager tabs, then has the fragment fix the pager
 * height.
 */
package com.valsaro.minebex.life.module.home

import com.valsaro.minebex.life.module.home.tab.chanel.HomeDTO
import kotlinx.android.synthetic.main.life_home_fragment.*

/**
 * 普通城市：下拉刷新的 scrollView，类目入口在标签和列表之上。
 */
class NormalCityStrategy(fragment: HomeFragment) : PageStrategy(fragment) {

    override fun onResult(result: HomeDTO, forceReload: Any?) {
        showLayout(fragment.scrollView, fragment.nestedScrollView, fragment.viewPager)
        showCategories(fragment.rvCatEntry, result)
        showTabs(fragment.viewPager, fragment.indicator, result)
        fragment.adjustPagerHeight()
    }
}
