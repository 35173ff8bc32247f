/*
 * Loads paged list data: fetch builds a LifeBaseRequest from the shared constructor block and a
 * per-call block, sends it, parses the reply into parseClass and notifies every callback. Each
 * reply sets page and canLoadMore, which the list reads through canLoadMore and onLoadMore to
 * fetch the next page, one request at a time.
 */
package com.valsaro.minebex.life.extension.request

import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.valsaro.minebex.life.LifeBaseRequest
import com.valsaro.minebex.life.common.PageBaseModel
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.netlibrary.RequestSender
import com.valsaro.minebex.utils.JsonUtils
import com.valsaro.minebex.utils.LogUtils

/**
 * 数据仓库
 */
class PageDataRepository<T : PageBaseModel>(
    callbacks: List<RequestCallback<T>>,
    private val constructor: LifeBaseRequest.() -> Unit = {},
    private val parseClass: Class<*>
) : AutoLoadMoreListView.OnLoadMoreHelper() {

    private val callbacks = callbacks

    private var request: LifeBaseRequest? = null

    var canLoadMore = true

    var page = 1


    fun fetch(page: Int, c: Any? = null) {
        fetch(
            { params { "page" to page } }, // 传入构造的代码块，指示如何构造LifeBaseRequest
            c
        )
    }


    // 拉取数据接口


    fun fetch(
        block: LifeBaseRequest.() -> Unit = {},
        c: Any? = null
    ) {
        // 已经有一个请求在执行中，不要再开启一个新的请求
        if (!(this.request == null || this.request?.isFinish() == true)) {
            // A fetch made while a request is in flight is dropped with no callback.
            return
        }
        this.request = com.valsaro.minebex.life.LifeBaseRequest().apply {

            // The shared setup runs first so the per-call block can override it.
            constructor.invoke(this)

            block.invoke(this)

            mRequestListener = object : SimpleListener<String>() {
                override fun onSuccess(s: String?) {
                    try {
                        val pageBaseModel =
                            JsonUtils.fromJsonType(s, this@PageDataRepository.parseClass) as T?
                        if (pageBaseModel != null) {
                            canLoadMore = pageBaseModel.hasMore
                            // Page comes from the reply, so onLoadMore asks for the page after the
                            // one the server reported.
                            page = pageBaseModel.page
                            callbacks.forEach { it.success(pageBaseModel, c) }
                        } else {
                            callbacks.forEach { it.failure(Exception(""), page) }
                        }
                    } catch (e: Exception) {
                        // Parsing errors and exceptions thrown by success callbacks both end in
                        // onError.
                        this.onError(e)
                    }
                }

                override fun onError(e: Exception?) {
                    LogUtils.errorWithThrowable("PageDataRepository", e)
                    // Failure carries the last stored page: at page 2, a failed load of page 3
                    // reports 2.
                    callbacks.forEach { it.failure(e, page) }
                }
            }
        }

        RequestSender.send(this.request)
    }

    override fun canLoadMore(): Boolean {
        return canLoadMore
    }

    override fun onLoadMore() {
        this.fetch(this.page + 1)
    }
}
