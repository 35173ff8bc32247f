/*
 * Pays by installments. doPay requires a term count, then sends the shared request from
 * buildRequest, which copies term_num into the outside-method entry. The reply is passed to the
 * callback, and on failure the server's own message is preferred.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetMineBexPayRequest;

import java.util.Map;

/**
 * 分期支付
 */
public final class InstallmentPayHandler extends BasePayHandler {

    private static InstallmentPayHandler instance;

    static {
        instance = new InstallmentPayHandler();
    }

    public static InstallmentPayHandler getInstance(){
        return instance;
    }

    /**
     * Adds nothing to the base pay, which calls doPay directly.
     */
    @Override
    public void pay(Activity activity, Map<String, String> data) {
        super.pay(activity, data);
    }

    @Override
    protected void doPay(Activity activity, Map<String, String> data) {
        // Only term_num is checked here, but buildRequest still parses total_fee and
        // cash_balance_cost, so both must be present as well.
        if (!data.containsKey("term_num")) {
            callback.onFailure("贝分期支付失败[参数缺失]");
            return;
        }
        GetMineBexPayRequest request = buildRequest(data);
        RequestSender.send(request);
    }

    @Override
    public void onRequestSuccess(PayData data) {
        if (data != null && data.success) {
            callback.onSuccess("");
        } else {
            // A non-empty server message is passed through as it is; otherwise, including when the
            // reply is null, the fixed failure text is used.
            callback.onFailure(data != null && !TextUtils.isEmpty(data.message) ? data.message :
                    "贝分期支付失败");
        }
    }

    @Override
    public void onRequestError() {
        callback.onFailure("贝分期支付失败");
    }
}
