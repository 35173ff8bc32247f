/*
 * Declares the update-check call: an UpdateRequest goes out, and the UpdateResponse comes back
 * through the ApiCallBack rather than as a return value.
 */
package com.valsaro.android.update.network;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiNeptuneService;
import com.valsaro.android.update.model.UpdateRequest;
import com.valsaro.android.update.model.UpdateResponse;

/**
 * 检查更新接口，请求参数以表单提交到更新服务地址
 */
public interface UpdateService extends ApiNeptuneService {

    void update(UpdateRequest request, ApiCallBack<UpdateResponse> callBack);
}
