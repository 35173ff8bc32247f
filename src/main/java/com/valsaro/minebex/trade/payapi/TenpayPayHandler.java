/*
 * Starts a Tenpay payment by asking the server for a payment page URL and opening that page in
 * PayWebActivity. doPay checks the order number and amount, converts the amount to whole cents,
 * and adds the optional bank type. It hands a GetTenpayWapUrlRequest to RequestGuard. Its listener
 * either opens the page or reports a failure message through the inherited callback. onSuccess and
 * onFailure pass results on to that callback only when it is set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetTenpayWapUrlRequest;
import com.valsaro.minebex.utils.IntentHelper;

import java.util.Map;

/**
 * 财付通支付请求处理
 * 
 * 对外通过 BasePayHandler 统一的接口对外
 */
public class TenpayPayHandler extends BasePayHandler implements BasePayHandler.PayCallback {
    private static TenpayPayHandler instance = new TenpayPayHandler();

    public TenpayPayHandler() {
    }

    public static TenpayPayHandler getInstance() {
        return instance;
    }

    @Override
    public void onSuccess(String msg) {
        if (callback != null) {
            callback.onSuccess(msg);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    /**
     * doPay sends its own request, so the shared pay request's results never arrive here.
     */
    @Override
    public void onRequestSuccess(PayData data) {
    }

    @Override
    public void onRequestError() {
    }

    @Override
    protected void doPay(final Activity context, Map<String, String> params) {
        // Only the order number and the amount are required. A missing key fails at once and no
        // request is sent.
        if (!params.containsKey("out_trade_no") || !params.containsKey("total_fee")) {
            callback.onFailure("财付通支付失败[参数缺失]");
            return;
        }
        String tid = params.get("out_trade_no");
        // Yuan become whole cents. "0.29" parses to about 0.29, plus 0.001 gives about 0.291, and
        // times 100 gives about 29.1, which truncates to 29. Without the bias, a float just below
        // 0.29 could truncate to 28.
        int totalfee = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
        GetTenpayWapUrlRequest request = new GetTenpayWapUrlRequest();
        // bank_type is not checked above, so when it is absent, null is passed to setBankType.
        request.setTid(tid).setTotalFee(totalfee).setBankType(params.get("bank_type"));
        request.setRequestListener(new RequestListener<CommonData>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CommonData data) {
                // A null reply, a false success flag and an empty URL all count as failure.
                if (data != null && data.success && !TextUtils.isEmpty(data.data)) {
                    openWebPay(context, data.data);
                } else {
                    callback.onFailure("财付通支付失败[获取url失败]");
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure("财付通支付失败");
            }
        });
        RequestGuard.addRequest(request);
    }

    /**
     * The URL and a fixed title travel as the "url" and "title" extras.
     */
    private void openWebPay(Activity context, String url) {
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "财付通支付");
        IntentHelper.startActivityAnimFromLeft(context, intent);
    }
}
