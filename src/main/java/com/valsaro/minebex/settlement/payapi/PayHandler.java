package com.valsaro.minebex.settlement.payapi;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * base pay class
 */
public abstract  class PayHandler {
    /**
     * Only stored here; subclasses decide whether to read it.
     */
    protected boolean sandboxMode = false;
    protected PayCallback callback;
    protected Activity activity;

    /**
     * 设置是否为测试模式。
     * @param sandboxMode true为测试模式，false为正常模式
     */
    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    /**
     * 开始支付
     * @param activity 用于显示界面的Activity
     * @param preTradeData 支付的参数
     */
    public void startPay(Activity activity, Map<String, String> preTradeData) {
        // Stored before doPay because subclasses use it to open pages and to create the WeChat
        // API.
        this.activity = activity;
        doPay(preTradeData);
    }

    /**
     * 设置支付回调，需在调用startPay()之前设置。
     */
    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    protected abstract void doPay(Map<String, String> preTradeData);

    /**
     * Only the "com.valsaro.minebex.pay.result" action is handled. "id" 0 means success. Any other
     * value, and a missing "id" (default 1), means failure. With no callback set, the result is
     * dropped.
     */
    public void onPayResult(Intent intent) {
        if("com.valsaro.minebex.pay.result".equals( intent.getAction())){
            int status = intent.getIntExtra("id",1);
            String msg = intent.getStringExtra("msg");
            switch (status) {
                case 0:
                    if(callback != null) {
                        callback.onSuccess(msg);
                    }
                    break;
                default:
                    if(callback != null) {
                        callback.onFailure(msg);
                    }
                    break;
            }
        }
    }

    public interface PayCallback {
        public void onSuccess(String msg);
        public void onFailure(String msg);
    }
}
