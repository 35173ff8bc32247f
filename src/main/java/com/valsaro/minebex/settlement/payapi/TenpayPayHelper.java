/*
 * Starts a Tenpay payment: startPay stores the activity and calls doPay, which checks the trade
 * data and asks the server for a pay page URL. The request carries the trade id, the fee in cents
 * and the bank type, and the returned URL opens in PayWebActivity. onSuccess and onFailure pass
 * their message to the callback set with setCallback, if there is one.
 */
package com.valsaro.minebex.settlement.payapi;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.settlement.request.GetTenpayWapUrlRequest;
import com.valsaro.minebex.utils.RouteNavigator;

import java.util.Map;

public class TenpayPayHelper extends PayHandler implements PayHandler.PayCallback{
    /**
     * Shared instance returned by getInstance(); it keeps the activity and callback that were last
     * set on it.
     */
    private static TenpayPayHelper instance = new TenpayPayHelper();

    public TenpayPayHelper() {

    }

    public static TenpayPayHelper getInstance() {
        return instance;
    }

    @Override
    public void onSuccess(String msg) {
        if(callback != null) {
            callback.onSuccess(msg);
        }
    }

    @Override
    public void onFailure(String msg) {
        if(callback != null) {
            callback.onFailure(msg);
        }
    }

    @Override
    protected void doPay(Map<String, String> preTradeData) {
        if(preTradeData.containsKey("out_trade_no") && preTradeData.containsKey("total_fee")) {
            float totalFee = Float.valueOf(preTradeData.get("total_fee"));
            // Truncates yuan to cents after adding 0.001, so "0.1" gives about 10.1 and then 10. A
            // non-numeric total_fee throws NumberFormatException out of doPay.
            int totalFeeInCents = (int) (100 * (totalFee + 0.001));
            GetTenpayWapUrlRequest request = new GetTenpayWapUrlRequest();
            // bank_type is optional. When it is absent, get returns null and that null is passed
            // to setBankType.
            request.setTid(preTradeData.get("out_trade_no")).setTotalFee(totalFeeInCents).setBankType(preTradeData.get("bank_type"));
            request.setRequestListener(new ApiCallback<CommonData>() {
                @Override
                public void onSuccess(CommonData result) {
                    // Only a successful response with a non-empty data URL opens the page.
                    // Otherwise the callback, which must already be set, gets the URL failure.
                    if (result != null && result.success && !TextUtils.isEmpty(result.data)) {
                        openPayWebPage(result.data);
                    } else {
                        callback.onFailure("财付通支付失败[获取url失败]");
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Exception e) {
                    callback.onFailure("财付通支付失败");
                }
            });
            ApiBlockFilter.dispatch(request);
        } else {
            callback.onFailure("财付通支付失败[参数缺失]");
        }
    }

    private void openPayWebPage(String url) {
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "财付通支付");
        RouteNavigator.startActivitySimple(activity, intent);
    }
}
