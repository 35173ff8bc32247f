/*
 * Builds the POST request for the "minebex.trade.process" API, whose result is a PayListModel of
 * ProcessResult. The constructor fixes the method, version 2 and a default use_cash_balance.
 * Callers then add fields through the setters, which write straight into mEntityParams and encode
 * booleans as 1 or 0.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.trade.model.ProcessResult;

/**
 * 获取支付页数据
 */
public class ProcTradeNewRequest extends BaseApiRequest<PayListModel<ProcessResult>> {

    public ProcTradeNewRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("version", 2);

        // 手机和邮箱都已验证时才使用可提现余额
        MinebexUserInfo info = UserSessionManager.getUserInfo();
        // Both verification flags must be true and every link up to mMultiSign must be non-null. A
        // null user or a null mMultiSign sends use_cash_balance 0.
        if (info != null && info.mMultiSign != null && info.mMultiSign.mTelephoneVerified
                && info.mMultiSign.mEmailVerified) {
            setUseCashBalance(true);
        } else {
            setUseCashBalance(false);
        }

    }

    /**
     * 付款方式
     *
     * @param payMethod 支付方式
     */
    public final void setPayMethod(String payMethod) {
        // A null or empty method writes nothing, so the key is left out of the request instead of
        // being sent empty.
        if (!TextUtils.isEmpty(payMethod)) {
            mEntityParams.put("pay_method", payMethod);
        }
    }

    /**
     * 支付ID
     */
    public final void setTid(String tid) {
        // Unlike setPayMethod, tid is put without any emptiness check.
        this.mEntityParams.put("tid", tid);
    }

    /**
     * 分期
     */
    public final void setTermNum(int termNum) {
        this.mEntityParams.put("term_num", termNum);
    }

    public final void setPayFail(boolean payFail) {
        this.mEntityParams.put("is_pay_fail", payFail ? 1 : 0);
    }

    public final void setUseCashBalance(boolean useCashBalance) {
        this.mEntityParams.put("use_cash_balance", useCashBalance ? 1 : 0);
    }

    public final void setGroupBuy(int groupBuy) {
        this.mEntityParams.put("group_buy", groupBuy);
    }

    public final void setOpenPop(boolean openPop) {
        this.mEntityParams.put("open_pop", openPop ? 1 : 0);
    }
}
