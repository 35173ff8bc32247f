package com.valsaro.minebex.life.module.home

import android.view.View
import com.valsaro.minebex.life.module.home.tab.chanel.HomeDTO
import kotlinx.android.synthetic.main.life_home_fragment.*

/**
 * 普通城市：下拉刷新的 scrollView，类目入口在标签和列表之上。
 */
class NormalCityStrategy(fragment: HomeFragment) : PageStrategy(fragment) {

    override fun onResult(result: HomeDTO, forceReload: Any?) {
        fragment.nestedScrollView.visibility = View.GONE
        fragment.scrollView.visibility = View.VISIBLE
        showCategories(fragment.rvCatEntry, result)
        showTabs(fragment.viewPager, fragment.indicator, result)
        fragment.adjustPagerHeight()
    }
}
