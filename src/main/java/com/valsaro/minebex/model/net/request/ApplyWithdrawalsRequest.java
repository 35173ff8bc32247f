/*
 * POST to minebex.user.withdraw.apply that sends the amount and an encrypted passport string.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 申请提现
 */
public class ApplyWithdrawalsRequest extends BaseApiRequest<CommonData> {
    public ApplyWithdrawalsRequest() {
        setApiMethod("minebex.user.withdraw.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 待提现余额
     */
    public ApplyWithdrawalsRequest setApplyAmt(int applyAmt) {
        mEntityParams.put("apply_amt", applyAmt);
        return this;
    }

    /**
     * The text goes through SecurityUtils.desEncrypt before it is stored; if that throws, the
     * stack trace is printed, no passport key is added and this is still returned, so the request
     * can go out without it.
     */
    public ApplyWithdrawalsRequest setPassport(String encrypt_text) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(encrypt_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
