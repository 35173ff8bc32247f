/*
 * Starts a WeChat payment through the WeChat open SDK. doPay lazily creates and registers the
 * IWXAPI with the activity passed to startPay, then checks that the client supports payment. It
 * then asks the server for prepay data and hands that data to the installed client through
 * sendReq. Failures go to the callback set with setCallback, and onSuccess and onFailure pass
 * their message to that callback when it is set.
 */
package com.valsaro.minebex.settlement.payapi;

import android.text.TextUtils;

import com.valsaro.minebex.settlement.model.WeixinPrepay;
import com.valsaro.minebex.settlement.request.GetWeixinPrepayRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeixinPayHelper extends PayHandler implements PayHandler.PayCallback {
    private static WeixinPayHelper instance = new WeixinPayHelper();
    /**
     * Created with the activity of the first doPay call and reused by every later call.
     */
    private IWXAPI wxApi;

    private WeixinPayHelper() {

    }

    public static WeixinPayHelper getInstance() {
        return instance;
    }

    /**
     * Compares the installed client's supported API level with a fixed minimum. wxApi must already
     * exist, so this is only usable after doPay has run once.
     */
    public boolean isWxSupported() {
        // 微信客户端需支持支付接口
        return wxApi.getWXAppSupportAPI() >= 570425345;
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

    @Override
    protected void doPay(Map<String, String> preTradeData) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, Consts.getWxAppId());
            wxApi.registerApp(Consts.getWxAppId());
        }
        // A missing or unsupported client fails at once, before any trade data is checked or any
        // request is sent.
        if (!isWxSupported()) {
            callback.onFailure("未安装微信或版本较低, 不能使用微信支付");
            return;
        }
        if (preTradeData.containsKey("out_trade_no") && preTradeData.containsKey("total_fee")) {
            float totalFee = Float.valueOf(preTradeData.get("total_fee"));
            // Truncates yuan to cents after adding 0.001, so "12.5" gives about 1250.1 and then
            // 1250. The result is sent as a string along with the trade id.
            int totalFeeInCents = (int) (100 * (totalFee + 0.001));
            GetWeixinPrepayRequest request = new GetWeixinPrepayRequest();
            request.setEncryptedTradeData(preTradeData.get("out_trade_no"), String.valueOf(totalFeeInCents));
            request.setRequestListener(new ApiCallback<WeixinPrepay>() {
                @Override
                public void onSuccess(WeixinPrepay result) {
                    // Only a non-empty prepayId leads to sendReq; any other result fails with the
                    // same message as the other failure paths.
                    if (result != null && !TextUtils.isEmpty(result.prepayId)) {
                        sendPayRequest(result);
                    } else {
                        callback.onFailure("微信支付失败");
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Exception e) {
                    callback.onFailure("微信支付失败");
                }
            });
            ApiBlockFilter.dispatch(request);
        } else {
            callback.onFailure("微信支付失败");
        }
    }

    private void sendPayRequest(WeixinPrepay weixinPrepay) {
        if(weixinPrepay != null) {
            PayReq req = new PayReq();
            req.appId = weixinPrepay.appId;
            req.partnerId = weixinPrepay.partnerId;
            req.prepayId = weixinPrepay.prepayId;
            req.nonceStr = weixinPrepay.nonceStr;
            req.timeStamp = String.valueOf(weixinPrepay.timeStamp);
            // The package value is fixed for this request. The other fields are copied from the
            // server's prepay response, with timeStamp converted to a string.
            req.packageValue = "Sign=WXPay";
            req.sign = weixinPrepay.sign;
            wxApi.sendReq(req);
        }
    }
}
