/*
 * POST to minebex.user.withdraw.cancel that names one withdrawal by wid, the same id field that
 * Withdraw records carry, and is answered with CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消提现
 */
public class CancelWithdrawalsRequest extends BaseApiRequest<CommonData> {
    public CancelWithdrawalsRequest() {
        setApiMethod("minebex.user.withdraw.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CancelWithdrawalsRequest setWid(int wid) {
        mEntityParams.put("wid", wid);
        return this;
    }
}
