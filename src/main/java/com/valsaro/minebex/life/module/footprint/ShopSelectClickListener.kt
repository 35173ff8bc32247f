/*
 * Shared click listener that logs the click and opens the shop selection page through
 * LifeViewUtils by its router URL; BehaviorActivity uses it for the choose-shop row.
 */
package com.valsaro.minebex.life.module.footprint

import android.view.View

import com.minebex.log.Logger
import com.valsaro.minebex.life.tracking.LifeViewUtils

internal class ShopSelectClickListener : View.OnClickListener {
    companion object {
        val INSTANCE = ShopSelectClickListener()
    }

    override fun onClick(v: View?) {
        Logger.log("View onClick eventinject:$v")
        LifeViewUtils.openUrl(v, "minebex://bb/life/common_select_sotre")
    }
}
