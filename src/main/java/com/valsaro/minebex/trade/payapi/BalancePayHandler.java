/*
 * Pays an order from the account balance. doPay requires an order id and a balance amount, then
 * sends the shared request from BasePayHandler.buildRequest. That request's listener routes the
 * reply to onRequestSuccess or onRequestError, which report to the callback.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;

import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetMineBexPayRequest;

import java.util.Map;

/**
 * 余额支付
 */
public final class BalancePayHandler extends BasePayHandler {

    private static BalancePayHandler instance;

    static {
        instance = new BalancePayHandler();
    }

    public static BalancePayHandler getInstance(){
        return instance;
    }

    @Override
    public void onRequestSuccess(PayData data) {
        // A null reply and a reply flagged unsuccessful produce the same fixed failure text.
        if(data != null && data.success){
            callback.onSuccess("");
        }else{
            callback.onFailure("余额支付失败");
        }
    }

    @Override
    public void onRequestError() {
        callback.onFailure("余额支付失败");
    }

    @Override
    protected void doPay(Activity activity, Map<String, String> data) {
        // Only presence is checked here. buildRequest also parses "total_fee", and Float.valueOf
        // throws on a missing value, so that key must be present too.
        if (!data.containsKey("out_trade_no") ||
                !data.containsKey("cash_balance_cost")) {
            callback.onFailure("余额支付失败[参数缺失]");
            return;
        }

        GetMineBexPayRequest request = buildRequest(data);
        RequestSender.send(request);
    }
}
