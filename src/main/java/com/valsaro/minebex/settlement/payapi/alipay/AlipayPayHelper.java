/*
 * Runs an Alipay payment for an order. doPay converts total_fee to integer cents, asks the server
 * for a payment string through GetAlipayWapUrlRequest, and passes that string to the SDK's PayTask
 * on a worker thread. The SDK result returns to the handler as a Message. Status 9000 or 8000 goes
 * to callback.onSuccess, and anything else to callback.onFailure. One shared instance holds the
 * handler and uses the inherited callback, activity and sandboxMode fields.
 */
package com.valsaro.minebex.settlement.payapi.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.settlement.payapi.PayHandler;
import com.valsaro.minebex.settlement.request.GetAlipayWapUrlRequest;
import com.valsaro.minebex.trade.payapi.alipay.AlipayResult;
import com.valsaro.minebex.utils.LogUtils;

import java.util.Map;

public class AlipayPayHelper extends PayHandler {
    /**
     * Shared instance, created on the first getInstance call and never cleared.
     */
    private static AlipayPayHelper alipayPayHelper;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that created the singleton.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 is sent only when PayTask.pay threw; obj then holds the exception, which
                // is not read here.
                case 0: // catch
                    callback.onFailure("连接支付宝服务器失败");
                    break;
                case 1:
                    // AlipayResult parses the raw SDK string; a null or empty resultStatus falls
                    // through to the generic failure below.
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    String resultStatus = alipayResult.resultStatus;
                    if (!TextUtils.isEmpty(resultStatus)) {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            LogUtils.info("alipay result", alipayResult.result);
                            callback.onSuccess(alipayResult.result);
                            return;
                        }
                        // "8000" is handed on as a result just like "9000"
                        if (TextUtils.equals(resultStatus, "8000")) {
                            LogUtils.info("alipay result", alipayResult.result);
                            callback.onSuccess(alipayResult.result);
                            return;
                        }
                    }
                    callback.onFailure("支付失败");
                    break;
                default:
                    break;

            }
        }

    };

    private AlipayPayHelper() {
    }

    public static AlipayPayHelper getInstance() {
        if (alipayPayHelper == null) {
            alipayPayHelper = new AlipayPayHelper();
        }
        return alipayPayHelper;
    }

    @Override
    protected void doPay(Map<String, String> params) {
        if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
            // The 0.001 offset protects against float error before truncation: 0.29f is about
            // 0.28999999, which gives 28 without the offset and 29 with it.
            int payment = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
            GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
            // The fee goes to the server in cents; sandboxMode selects source web, otherwise app.
            request.setTid(params.get("out_trade_no"))
                    .setTotalFee(payment)
                    .setSource(sandboxMode ? "web" : "app");
            request.setRequestListener(new ApiCallback<CommonData>() {
                @Override
                public void onSuccess(final CommonData commonData) {
                    // A null body, success false, or empty data all fail, since data is the string
                    // PayTask needs.
                    if (commonData == null || !commonData.success || TextUtils.isEmpty(commonData.data)) {
                        callback.onFailure("支付宝支付失败");
                        return;
                    }
                    // PayTask.pay blocks until the user leaves the Alipay flow, so it runs off the
                    // calling thread.
                    final Thread thread = new Thread() {
                        @Override
                        public void run() {
                            Message localMessage = Message.obtain();
                            try {
                                String resultStr = new PayTask(activity).pay(commonData.data, true);
                                localMessage.what = 1;
                                localMessage.obj = resultStr;
                            } catch (Exception localException) {
                                localMessage.what = 0;
                                localMessage.obj = localException;
                            } finally {
                                // Sent in finally, so the handler gets either the result or the
                                // error, whichever path ran.
                                handler.sendMessage(localMessage);
                            }
                        }
                    };
                    thread.start();

                }

                @Override
                public void onError(Exception e) {
                    callback.onFailure("支付宝支付失败");
                }

                @Override
                public void onComplete() {
                }

            });
            ApiBlockFilter.dispatch(request);
        } else {
            // Both out_trade_no and total_fee must be present; otherwise it fails at once without
            // any network call.
            callback.onFailure("支付宝支付失败[参数缺失]");
        }
    }
}
