/*
 * Declares the GET call that PatchManager.fetchPatch issues against the configured base URI, with
 * the PatchInfo result delivered through the callback.
 */
package com.valsaro.base.hotfix.net;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiNeptuneService;
import com.valsaro.android.neptune.api.annotation.Get;
import com.valsaro.base.hotfix.PatchInfo;

public interface GetHotFixPatchService extends ApiNeptuneService {
    /**
     * 获取最新的热修复版本信息
     */
    @Get
    Object getPatch(ApiCallBack<PatchInfo> callBack);
}
