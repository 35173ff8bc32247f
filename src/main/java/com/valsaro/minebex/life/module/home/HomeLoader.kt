package com.valsaro.minebex.life.module.home

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.net.RequestListener
import com.valsaro.minebex.netlibrary.RequestSender

/**
 * Sends the life home's page requests and hands each result to the callback. action tells a reload of the first
 * page (ACTION_REFRESH) from a next page (ACTION_LOAD_MORE).
 */
class HomeLoader<T>(private val callback: Callback<T>) {

    companion object {
        const val ACTION_REFRESH = 0
        const val ACTION_LOAD_MORE = 1
    }

    interface Callback<T> {
        /**
         * isEmptyPage is what the caller passed with the load: the list shows the new page from its top.
         */
        fun onDataLoaded(data: T?, isEmptyPage: Boolean)

        fun onLoadError(e: Exception, action: Int, page: Int)
    }

    fun load(request: BaseApiRequest<T>, page: Int, isEmptyPage: Boolean) {
        request.setRequestListener(object : RequestListener<T> {
            override fun onSuccess(result: T) {
                callback.onDataLoaded(result, isEmptyPage)
            }

            override fun onError(e: Exception) {
                callback.onLoadError(e, if (page == 1) ACTION_REFRESH else ACTION_LOAD_MORE, page)
            }

            override fun onComplete() {
            }
        })
        RequestSender.send(request)
    }
}
