/*
 * Starts a WeChat payment through the WeChat open SDK. On the first doPay it creates and registers
 * the IWXAPI client, and it rejects the payment when the installed app is missing or too old. It
 * then checks the order data, converts the amount to cents, and asks the server for prepay data
 * through RequestGuard. A reply with a prepay id is turned into a PayReq and sent to the WeChat
 * app. Every failure is reported through the inherited callback.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.model.WeixinPrepay;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetWeixinPrepayRequest;
import com.valsaro.minebex.utils.Consts;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeixinPayHandler extends BasePayHandler implements BasePayHandler.PayCallback {

    private static WeixinPayHandler instance = new WeixinPayHandler();

    /**
     * Null until the first doPay, which creates it and then reuses it for every later payment.
     */
    private IWXAPI api;

    private WeixinPayHandler() {
    }

    public static WeixinPayHandler getInstance() {
        return instance;
    }

    /**
     * Reads api, so it only works after doPay has created the client. The installed app's
     * supported API level must be at least the constant below.
     */
    public boolean isWeixinSupported() {
        return api.getWXAppSupportAPI() >= 0x22000001;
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
    protected void doPay(final Activity context, final Map<String, String> params) {
        // The application context is used so the client does not hold on to the calling activity.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Consts.getWxAppId());
            api.registerApp(Consts.getWxAppId());
        }
        // This check comes before the parameter check, so a device without WeChat fails with the
        // install message even when the parameters are also bad.
        if (!isWeixinSupported()) {
            callback.onFailure("未安装微信或版本较低, 不能使用微信支付");
            return;
        }
        if (!params.containsKey("out_trade_no") || !params.containsKey("total_fee")) {
            callback.onFailure("微信支付失败");
            return;
        }
        final String tid = params.get("out_trade_no");
        // Same cents conversion as the other handlers: "9.99" becomes about 10.0 after adding
        // 0.001 and about 999.1 after multiplying by 100, then truncates to 999. The amount is
        // passed on as a string.
        int totalfee = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
        GetWeixinPrepayRequest request = new GetWeixinPrepayRequest();
        request.setTradeData(tid, String.valueOf(totalfee));
        request.setRequestListener(new RequestListener<WeixinPrepay>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(WeixinPrepay obj) {
                // Only a reply carrying a non-empty prepayId goes on to WeChat. Otherwise the
                // shared failure message is reported.
                if (obj != null && !TextUtils.isEmpty(obj.prepayId)) {
                    sendPayRequest(obj);
                } else {
                    callback.onFailure("微信支付失败");
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure("微信支付失败");
            }
        });
        RequestGuard.addRequest(request);
    }

    /**
     * Copies the server's signed fields into the SDK request as they are, except that the
     * timestamp becomes a string. packageValue is fixed at "Sign=WXPay".
     */
    private void sendPayRequest(WeixinPrepay params) {
        if (params != null) {
            PayReq req = new PayReq();
            req.appId = params.appId;
            req.partnerId = params.partnerId;
            req.prepayId = params.prepayId;
            req.nonceStr = params.nonceStr;
            req.timeStamp = String.valueOf(params.timeStamp);
            req.packageValue = "Sign=WXPay";
            req.sign = params.sign;
            api.sendReq(req);
        }
    }

}
