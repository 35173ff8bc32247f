/*
 * Rebuilds the product tab strip when its observable fires. Notifications during rapid clicks are
 * ignored. The strip is refreshed only when the selected SKU has tabs and the built tabs differ
 * from the adapter's.
 */
package com.valsaro.minebex.tabs

import com.astuetz.PagerSlidingTabStrip
import com.valsaro.minebex.pdtdetail.adapter.PdtTabAdapter
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel
import com.valsaro.minebex.utils.ClickThrottle
import java.util.Observable
import java.util.Observer

class PdtTabObserver(private val pdtTabAdapter: PdtTabAdapter, private val tabStrip: PagerSlidingTabStrip) : Observer {
    /**
     * Must be set before notifications arrive, or update does nothing.
     */
    var detailModel: PdtDetailModel? = null

    override fun update(observable: Observable?, data: Any?) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val tabList = detailModel?.selectedSku?.value?.mPdtTabList
        if (!tabList.isNullOrEmpty()) {
            val tabs = PdtTabAdapter.buildTabModels(tabList)
            // Equality against the current tabs avoids refreshing the strip when nothing changed.
            if (!tabs.isNullOrEmpty() && tabs != pdtTabAdapter.tabs) {
                pdtTabAdapter.updateTabs(tabs)
                tabStrip.notifyDataSetChanged()
            }
        }
    }
}
