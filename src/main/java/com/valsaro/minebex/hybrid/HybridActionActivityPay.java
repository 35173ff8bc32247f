/*
 * Runs a web page's pay action. It shows loading on the hosting page, reads the pay method from
 * the first pay_params entry, asks the server for pay data with the full params, and passes that
 * data to Alipay. mPayType and mCallback are set in doAction and read later in the callbacks, so a
 * second doAction call on the same instance replaces what the pending callbacks see.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.payapi.BasePayHandler;
import com.valsaro.minebex.trade.payapi.alipay.AlipayPayment;
import com.valsaro.minebex.trade.request.GetBizPayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5支付
 */
public class HybridActionActivityPay implements HybridAction {
    private HybridCallback mCallback;
    private HybridPageView mListener;
    private String mPayType;

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, final HybridCallback callback) {
        mCallback = callback;

        // Loading is shown only when the context is a HybridPageView; otherwise mListener keeps
        // any value set by an earlier call, or null.
        if (context instanceof HybridPageView) {
            mListener = (HybridPageView) context;
        }
        if (mListener != null) {
            mListener.showLoading("");
        }

        // 获取支付类型
        try {
            // If pay_params is missing, empty or of another type, the exception is swallowed and
            // mPayType keeps its earlier value, which is null on a first call; onSuccess then
            // reports that no pay method matched.
            JSONArray payParams = (JSONArray) params.get("pay_params");
            JSONObject obj = (JSONObject) payParams.get(0);
            mPayType = obj.getString("pay_method");
        } catch (Exception e) {
            e.printStackTrace();
        }

        GetBizPayRequest getPayRequest = new GetBizPayRequest();
        getPayRequest.setBizParams(params.toString());
        getPayRequest.setRequestListener(new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                PayData payData = (PayData) result;
                // Only the exact string "alipay" leads to payment; any other value, including
                // null, finishes with an error.
                if (TextUtils.equals("alipay", mPayType)) {
                    aliPay(payData);
                } else {
                    mCallback.actionDidFinish(new HybridActionError(0, "找不到对应的支付方式"), null);
                }
            }

            @Override
            public void onError(Exception e) {
                mCallback.actionDidFinish(new HybridActionError(0, e.getMessage()), null);
            }

            @Override
            public void onComplete() {
                if (mListener != null) {
                    mListener.dismissLoading();
                }
            }
        });
        RequestSender.send(getPayRequest);
    }

    private void aliPay(PayData data) {
        AlipayPayment instance = AlipayPayment.getInstance();
        // The shared AlipayPayment instance gets the current activity and a fresh callback before
        // the pay data is handed to it, so both are in place when payment starts.
        instance.activity = AppGlobals.getCurrentActivity();
        instance.callback = new BasePayHandler.PayCallback() {

            @Override
            public void onSuccess(String tradeNo) {
                JSONObject result = new JSONObject();
                try {
                    // On success the page gets {"status": 1} with no error. On failure it also
                    // gets no error, but {"status": 0} with a message.
                    result.put("status", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, result);
            }

            @Override
            public void onFailure(String msg) {
                JSONObject result = new JSONObject();
                try {
                    result.put("status", 0);
                    result.put("message", "支付失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, result);
            }
        };
        instance.onRequestSuccess(data);
    }

}
