package com.valsaro.android.neptune.api;

/**
 * ApiNeptune 服务接口的标记，由 {@link ApiNeptune#getApi(Class)} 生成实现。
 */
public interface ApiNeptuneService {
}
