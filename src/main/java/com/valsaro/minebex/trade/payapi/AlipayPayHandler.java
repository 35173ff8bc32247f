/*
 * Starts an Alipay payment by asking the server for a payment page URL and opening that page in
 * PayWebActivity. doPay checks the order number and amount, converts the amount to whole cents,
 * and hands a GetAlipayWapUrlRequest to RequestGuard. Its listener either opens the page or
 * reports a failure message through the inherited callback. onSuccess and onFailure pass results
 * on to that callback only when it is set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetAlipayWapUrlRequest;
import com.valsaro.minebex.utils.IntentHelper;

import java.util.Map;

/**
 * 支付宝支付请求处理
 * 
 * 对外通过 BasePayHandler 统一的接口对外
 */
public class AlipayPayHandler extends BasePayHandler implements BasePayHandler.PayCallback {
    private static AlipayPayHandler instance = new AlipayPayHandler();

    public AlipayPayHandler() {
    }

    public static AlipayPayHandler getInstance() {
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
        // Both keys must be present, otherwise the payment fails at once and no request is sent.
        if (!params.containsKey("out_trade_no") || !params.containsKey("total_fee")) {
            callback.onFailure("支付宝支付失败[参数缺失]");
            return;
        }
        String tid = params.get("out_trade_no");
        // Yuan become whole cents. "12.34" parses to about 12.34, plus 0.001 gives about 12.341,
        // and times 100 gives about 1234.1, which truncates to 1234. The small bias stops a float
        // just under the true value from losing a cent. A non-numeric amount makes Float.valueOf
        // throw NumberFormatException, which is not caught here.
        int totalfee = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
        GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
        request.setTid(tid).setTotalFee(totalfee);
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
                    callback.onFailure("支付宝支付失败[获取url失败]");
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure("支付宝支付失败");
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
        intent.putExtra("title", "支付宝支付");
        IntentHelper.startActivityAnimFromLeft(context, intent);
    }
}
