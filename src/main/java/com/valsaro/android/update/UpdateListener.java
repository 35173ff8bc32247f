package com.valsaro.android.update;

import com.valsaro.android.update.model.UpdateResponse;

/**
 * 检查更新的结果回调, 由 HBUpdateAgent 在检查结束后调用.
 */
public interface UpdateListener {

    /**
     * @param updateStatus 检查结果状态
     * @param updateInfo   服务端返回的更新信息
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
