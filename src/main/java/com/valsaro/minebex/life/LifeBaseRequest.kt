/*
 * Location-aware request with a String result whose API type and HTTP method are set through
 * chained calls. The method is kept in a field so addParams can route entries to URL parameters
 * for GET or entity parameters for POST, and a non-empty customUrl replaces both URLs the parent
 * builds.
 */
package com.valsaro.minebex.life

import android.text.TextUtils
import com.valsaro.minebex.life.common.BaseLocationRequest
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class LifeBaseRequest : BaseLocationRequest<String>() {

    private var apiType: Int = 0
    private var requestType: NetRequest.RequestType = NetRequest.RequestType.GET
    private var customUrl = ""

    init {
        // Defaults go through the parent setters so its state matches these fields before any
        // chained call.
        withApiType(0)
        withRequestType(NetRequest.RequestType.GET)
    }

    fun withRequestType(requestType: NetRequest.RequestType): BaseApiRequest<*> {
        this.requestType = requestType
        setRequestType(this.requestType)
        return this
    }

    fun withApiType(apiType: Int): BaseApiRequest<*> {
        this.apiType = apiType
        return setApiType(apiType)
    }

    fun addParams(params: HashMap<String, Any>) {
        // Routing reads the stored method, so call withRequestType first; other methods drop the
        // params.
        when (requestType) {
            NetRequest.RequestType.GET -> {
                for ((key, value) in params.entries) {
                    mUrlParams[key] = value
                }
            }

            NetRequest.RequestType.POST -> {
                for ((key, value) in params.entries) {
                    mEntityParams[key] = value
                }
            }

            else -> {
            }
        }
    }

    override fun getRestUrl(): String {
        return if (!TextUtils.isEmpty(this.customUrl)) {
            this.customUrl
        } else {
            super.getRestUrl()
        }
    }

    override fun getUrl(): String {
        return if (!TextUtils.isEmpty(this.customUrl)) {
            this.customUrl
        } else {
            super.getUrl()
        }
    }
}
