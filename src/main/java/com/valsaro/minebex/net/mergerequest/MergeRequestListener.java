/*
 * Called once per merged group with both maps keyed by the member request.
 */
package com.valsaro.minebex.net.mergerequest;

import java.util.Map;

/**
 * 一组请求全部返回后回调一次：exceptionMap 是出错的请求，dataMap 是各请求返回的原始 json。
 */
public interface MergeRequestListener {
    void onResult(Map<MergeBaseApiRequest, Exception> exceptionMap, Map<MergeBaseApiRequest, String> dataMap);
}
