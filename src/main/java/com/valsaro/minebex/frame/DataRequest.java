package com.valsaro.minebex.frame;

/**
 * 页面（ViewStrategy）通过 PageLoader 加载数据的请求，与 RequestController 管理的 PageRequest2 相同。
 */
public interface DataRequest<T> extends PageRequest2<T> {
}
