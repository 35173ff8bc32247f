/*
 * Runs one Alipay payment: doPay checks the order parameters, fetches an order string from the
 * server with GetAlipayWapUrlRequest, passes it to the SDK's PayTask on a new thread, and that
 * thread posts the raw result to handler, which turns resultStatus into callback.onSuccess or
 * onFailure. Every path, including a missing parameter or a failed request, ends in a call on the
 * inherited callback.
 */
package com.valsaro.minebex.trade.payapi.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.payapi.BasePayHandler;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetAlipayWapUrlRequest;
import com.valsaro.minebex.utils.Logger;

import java.util.Map;

public class AlipayPayApi extends BasePayHandler {

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * singleton; what 1 carries the SDK result string, what 0 means PayTask threw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    AlipayResult result = new AlipayResult((String) msg.obj);
                    String status = result.resultStatus;
                    // resultStatus 为“9000”或“8000”时按成功处理，其余为支付失败
                    if (TextUtils.isEmpty(status)) {
                        callback.onFailure("支付失败");
                    } else if (TextUtils.equals(status, "9000")) {
                        Logger.info("alipay result", result.result);
                        callback.onSuccess(result.result);
                    } else if (TextUtils.equals(status, "8000")) {
                        Logger.info("alipay result", result.result);
                        callback.onSuccess(result.result);
                    } else {
                        callback.onFailure("支付失败");
                    }
                    break;
                case 0:
                    callback.onFailure("连接支付宝服务器失败");
                default:
                    break;
            }
        }
    };
    private static AlipayPayApi instance;

    /**
     * Creates the instance on the first call and returns it afterwards, so all payments share
     * handler and callback.
     */
    public static AlipayPayApi getInstance() {
        if (instance == null) {
            instance = new AlipayPayApi();
        }
        return instance;
    }

    private AlipayPayApi() {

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
    protected void doPay(final Activity activity, Map<String, String> paramsMap) {
        // Both keys are required before any network call; a non-numeric total_fee throws
        // NumberFormatException from Float.valueOf.
        if (!paramsMap.containsKey("out_trade_no") || !paramsMap.containsKey("total_fee")) {
            callback.onFailure("支付宝支付失败[参数缺失]");
            return;
        }
        // 支付金额到分
        int totalFee = (int) ((Float.valueOf(paramsMap.get("total_fee")) + 0.001) * 100.0);
        // totalFee is in fen and truncated by the cast: "0.29" parses to about 0.28999999, plus
        // 0.001 is 0.29099999, times 100 is 29.099, giving 29; without the 0.001 it would give 28.
        GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
        request.setTid(paramsMap.get("out_trade_no")).setTotalFee(totalFee)
                .setSource(enabled ? "web" : "app");
        request.setRequestListener(new RequestListener<CommonData>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(final CommonData data) {
                // A null body, a false success flag or an empty order string fails without
                // starting the SDK.
                if (data == null || !data.success || TextUtils.isEmpty(data.data)) {
                    callback.onFailure("支付宝支付失败");
                } else {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on this thread
                    // instead of the caller's.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            try {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(activity);
                                // 调用支付接口
                                String result = alipay.pay(data.data, true);
                                msg.what = 1;
                                msg.obj = result;
                            } catch (Exception e) {
                                msg.what = 0;
                                msg.obj = e;
                            } finally {
                                // In finally, so exactly one message reaches handler per attempt,
                                // whether pay returned or threw.
                                handler.sendMessage(msg);
                            }
                        }
                    };
                    thread.start();
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure("支付宝支付失败");
            }
        });
        RequestGuard.addRequest(request);
    }
}
