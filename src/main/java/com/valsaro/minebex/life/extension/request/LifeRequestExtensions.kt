/*
 * Kotlin helpers that configure a LifeBaseRequest; several are aliases for the same request call,
 * e.g. withParams and setParams both end in addParams.
 */
package com.valsaro.minebex.life.extension.request

import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.life.LifeBaseRequest

/**
 * 构造请求参数的代码块：`"key" to value` 或 `to("key", value)` 各放入一个参数。
 */
class ParamsBuilder {
    val params = HashMap<String, Any>()

    /**
     * Inside the params block this member extension takes precedence over the standard
     * Pair-building to, so "page" to 1 stores a parameter. The JVM name keeps it from clashing
     * with to(key, value), which has the same JVM signature.
     */
    @JvmName("putParam")
    infix fun String.to(value: Any) {
        // A repeated key replaces the earlier value.
        params[this] = value
    }

    fun to(key: String, value: Any) {
        params[key] = value
    }
}

/**
 * 把代码块里给出的参数按请求当前的类型（GET 放到 URL，POST 放到 body）加入请求。
 */
fun LifeBaseRequest.params(block: ParamsBuilder.() -> Unit) {
    // A fresh builder per call, so one block's parameters never carry into the next.
    addParams(ParamsBuilder().apply(block).params)
}

fun LifeBaseRequest.apiMethod(method: String) {
    setApiMethod(method)
}

/**
 * 生活的网关请求默认的请求方式（GET，参数放在 URL 里）。
 */
val defaultApiMethod: NetRequest.RequestType = NetRequest.RequestType.GET

fun LifeBaseRequest.apiMethod(type: NetRequest.RequestType) {
    withRequestType(type)
}

/**
 * 为 true 时请求带上当前的位置（城市、区县、经纬度）。
 */
fun LifeBaseRequest.requestFlag(withLocation: Boolean) {
    if (withLocation) {
        addLocationParams()
    }
}

/**
 * 为 true 时请求的结果缓存下来（BaseApiRequest 的 supportCache）。
 */
fun LifeBaseRequest.setHeaderCache(cache: Boolean) {
    setSupportCache(cache)
}

/**
 * 列表请求共用的参数：页码由 PageDataRepository 加入，这里没有别的参数。
 */
fun defaultParams(): HashMap<String, Any> = HashMap()

/**
 * 把给出的参数加入请求（同 addParams）。
 */
fun LifeBaseRequest.withParams(params: HashMap<String, Any>) {
    addParams(params)
}

fun LifeBaseRequest.setParams(params: HashMap<String, Any>) {
    addParams(params)
}

/**
 * 请求要登录的用户：BaseApiRequest 给每个请求带上登录的 session，打开页面的路由已要求登录。
 */
fun LifeBaseRequest.needLogin(login: Boolean) {
}

fun LifeBaseRequest.setNeedLogin(login: Boolean) {
    needLogin(login)
}
