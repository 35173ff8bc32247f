/*
 * Starts a WeChat pay-by-friend. doPay sends the order id and token to the server, and on a reply
 * flagged success opens WXOtherPayActivity with the order id, the amount in fen and the reply
 * itself. The final outcome is reported later through onSuccess and onFailure, which forward to
 * callback when it is set; WXOtherPayActivity calls onFailure when the user backs out.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;
import com.valsaro.minebex.trade.request.GetWeixinOtherPayRequest;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.Map;

/**
 * 微信代付
 */
public final class WeixinOtherPayHandler extends BasePayHandler implements BasePayHandler.PayCallback{

    private static WeixinOtherPayHandler instance;

    private WeixinOtherPayHandler(){}

    /**
     * Created on first call and reused afterwards.
     */
    public static WeixinOtherPayHandler getInstance(){
        if(instance == null){
            instance = new WeixinOtherPayHandler();
        }
        return instance;
    }

    @Override
    protected void doPay(final Activity activity, final Map<String, String> data) {
        final String tid = data.get("out_trade_no");
        String token = data.get("token");
        GetWeixinOtherPayRequest request = new GetWeixinOtherPayRequest();
        request.setTid(tid);
        request.setToken(token);
        request.setRequestListener(new RequestListener<WeixinOtherPrepay>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(WeixinOtherPrepay weixinOtherPrepay) {
                // Only a reply flagged success opens the page; an unsuccessful reply or a request
                // error reports the same fixed failure text.
                if (!weixinOtherPrepay.success) {
                    callback.onFailure("微信代付失败");
                    return;
                }
                // total_fee is read only after the server replies. For example, "9.90" gives 9.901
                // × 100, which truncates to 990 fen and is sent as the int "price" extra that
                // WXOtherPayActivity shows as "9" and ".90".
                float tmpTotalFee = Float.valueOf(data.get("total_fee"));
                int totalFee = (int) ((tmpTotalFee + 0.001) * 100);

                Intent intent = new Intent(activity, WXOtherPayActivity.class);
                intent.putExtra("tradeId", tid);
                intent.putExtra("price", totalFee);
                intent.putExtra("weixin_result", weixinOtherPrepay);
                PageNavigator.startActivityWithAnim2(activity, intent);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure("微信代付失败");
            }
        });
        RequestSender.send(request);
    }

    @Override
    public void onSuccess(String msg) {
        if(callback != null){
            callback.onSuccess(msg);
        }
    }

    @Override
    public void onFailure(String msg) {
        if(callback != null){
            callback.onFailure(msg);
        }
    }

    /**
     * Not reached here, because doPay sends its own request instead of using buildRequest.
     */
    @Override
    public void onRequestError() {
        // ignore
    }

    @Override
    public void onRequestSuccess(PayData data) {
        // ignore
    }
}
