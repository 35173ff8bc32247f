/*
 * Pays through the Alipay web page. doPay checks that the data map has an order id and an amount,
 * converts the amount to whole fen, and asks the server for a payment URL with a
 * GetAlipayWapUrlRequest. If the server returns a non-empty URL, doPay opens PayWebActivity on
 * that page; otherwise it reports a failure to the shared callback. The handler is a single static
 * instance that also acts as a PayCallback, so PayWebActivity can report the page outcome through
 * onSuccess and onFailure, which forward only when callback is set. The failure paths in doPay
 * call callback directly, so it must be assigned before pay is called.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetAlipayWapUrlRequest;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.Map;

/**
 * 支付宝网页版支付
 */
@Deprecated
public final class AlipayWapPayHandler extends BasePayHandler implements BasePayHandler.PayCallback{

    private static AlipayWapPayHandler instance;

    static {
        // Created when the class loads, so getInstance never returns null and every caller shares
        // the same callback field.
        instance = new AlipayWapPayHandler();
    }

    public static AlipayWapPayHandler getInstance(){
        return instance;
    }

    /**
     * doPay here does not call buildRequest, so these shared-request hooks receive nothing in this
     * flow.
     */
    @Override
    public void onRequestSuccess(PayData data) {
        // ignore
    }

    @Override
    public void onRequestError() {
        // ignore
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

    @Override
    protected void doPay(final Activity activity, Map<String, String> data) {
        if(!data.containsKey("out_trade_no") || !data.containsKey("total_fee")){
            callback.onFailure("支付宝支付失败[参数缺失]");
            return ;
        }

        float tmpTotalFee = Float.valueOf(data.get("total_fee"));
        // Adding 0.001 before scaling stops float error from dropping a fen: "0.29" parses to
        // about 0.28999999, which gives 29.0999 and then 29 rather than 28.
        int totalFee = (int) ((tmpTotalFee + 0.001) * 100);

        GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
        String tid = data.get("out_trade_no");
        request.mEntityParams.put("tid", tid);
        request.mEntityParams.put("total_fee", totalFee);
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CommonData result) {
                // The page opens only when the reply is flagged success and carries a non-empty
                // data string; a null reply or empty data takes the failure branch.
                if (result != null && result.success && !TextUtils.isEmpty(result.data)) {
                    Intent intent = new Intent(activity, PayWebActivity.class);
                    intent.putExtra("url", result.data);
                    intent.putExtra("title", "支付宝支付");
                    PageNavigator.startActivityWithAnim2(activity, intent);
                }else{
                    callback.onFailure("支付宝支付失败[获取url失败]");
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure("支付宝支付失败");
            }
        });
        RequestSender.send(request);
    }
}
