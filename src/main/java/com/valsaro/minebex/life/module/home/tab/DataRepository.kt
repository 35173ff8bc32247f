package com.valsaro.minebex.life.module.home.tab

import com.valsaro.minebex.life.module.home.HomeLoader
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

/**
 * The life home's data: one page of a category (cid 0 for all) in the city the user is in.
 */
class DataRepository(callback: HomeLoader.Callback<HomeDTO>) {

    private val loader = HomeLoader(callback)

    fun loadData(cid: Int, page: Int, isEmptyPage: Boolean) {
        val request = HomeRequest().setCid(cid).setPage(page)
        request.addLocationParams()
        @Suppress("UNCHECKED_CAST")
        loader.load(request as BaseApiRequest<HomeDTO>, page, isEmptyPage)
    }
}
