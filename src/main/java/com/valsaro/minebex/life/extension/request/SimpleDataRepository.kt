/*
 * Runs one request at a time. load builds a LifeBaseRequest, adds location if asked, applies the
 * caller's block, and attaches a listener that parses the body and reports to the callback. The
 * request is kept in a field so a later load can tell whether it has finished.
 */
package com.valsaro.minebex.life.extension.request

import com.valsaro.minebex.life.LifeBaseRequest
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.netlibrary.RequestSender
import com.valsaro.minebex.utils.JsonUtils
import com.valsaro.minebex.utils.LogUtils

/**
 * 单次请求的数据仓库：load 按 constructor 构造请求，结果解析为 parseClass 交给 callback（失败时 onError，code 为 1）。
 * withLocation 为 true 时请求带上当前位置。
 */
class SimpleDataRepository<T>(
    private val callback: RequestCallback<T>,
    private val constructor: LifeBaseRequest.() -> Unit,
    private val parseClass: Class<T>,
    private val withLocation: Boolean = false
) {

    private var request: LifeBaseRequest? = null

    fun load() {
        // 已经有一个请求在执行中，不要再开启一个新的请求
        if (!(request == null || request?.isFinish() == true)) {
            // A call made while a request is unfinished is dropped, not queued.
            return
        }
        request = LifeBaseRequest().apply {
            if (withLocation) {
                addLocationParams()
            }
            constructor.invoke(this)
            mRequestListener = object : SimpleListener<String>() {
                override fun onSuccess(s: String?) {
                    try {
                        val data = JsonUtils.fromJsonType(s, parseClass) as T?
                        if (data != null) {
                            callback.success(data, null)
                        } else {
                            // A body that parses to null is reported as a failure with an
                            // empty-message exception.
                            callback.failure(Exception(""), 1)
                        }
                    } catch (e: Exception) {
                        // This also catches exceptions thrown inside callback.success, so a
                        // failing handler is reported through failure as well.
                        this.onError(e)
                    }
                }

                override fun onError(e: Exception?) {
                    LogUtils.errorWithThrowable("SimpleDataRepository", e)
                    callback.failure(e, 1)
                }
            }
        }
        RequestSender.send(request)
    }
}
