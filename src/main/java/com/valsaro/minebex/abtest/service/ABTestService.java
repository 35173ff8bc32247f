/*
 * Declares one parameterless GET call for the experiment configuration; its result goes to the
 * supplied ApiCallBack.
 */
package com.valsaro.minebex.abtest.service;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiNeptuneService;
import com.valsaro.android.neptune.api.annotation.Get;

/**
 * 拉取实验分组配置（JSON 文本），地址为 ABTestConfig.baseUri
 */
public interface ABTestService extends ApiNeptuneService {

    @Get
    void fetch(ApiCallBack callBack);
}
