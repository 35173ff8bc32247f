/*
 * Builds the GET request for the home call set in init, whose response parses into HomeDTO. setCid
 * and setPage write into mUrlParams and return this, so calls can chain before the request is
 * sent.
 */
package com.valsaro.minebex.life.module.home.tab

import com.valsaro.minebex.life.common.BaseLocationRequest
import com.valsaro.minebex.life.common.BasePageRequest
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.netlibrary.NetRequest

class HomeRequest : BaseLocationRequest<HomeDTO>() {

    init {
        setApiMethod("minebex.module.life.home.new.get")
        setApiType(0)
        setRequestType(NetRequest.RequestType.GET)
    }


    fun setCid(cid: Int): HomeRequest {
        mUrlParams["cid"] = cid
        return this
    }

    fun setPage(page: Int): HomeRequest {
        mUrlParams["page"] = page
        return this
    }

    /**
     * Sets the page parameter, then returns this same request typed as BasePageRequest<*>.
     */
    fun pageRequest(page: Int): BasePageRequest<*> {
        return setPage(page) as BasePageRequest<*>
    }


}
