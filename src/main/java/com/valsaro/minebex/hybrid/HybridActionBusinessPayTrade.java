/*
 * Pays for a trade on behalf of the web page. doAction stores the request, the caller context and
 * the callback in fields, reads the "confirm" object and "token", and drops listeners of this
 * action class left on a WebBaseActivity host. payTrade then builds a PayCallback and calls
 * TradeNewManager.doPay. The payment result is sent back later as a JSON string holding "status"
 * and, on failure, "message". Because state is kept in fields, a second call on the same instance
 * overwrites the first one's callback.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebBaseActivity;
import com.valsaro.minebex.pay.success.TradeNewManager;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.payapi.BasePayHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionBusinessPayTrade implements HybridAction {

    /**
     * A weak reference, so a pending payment does not keep the Activity in memory; payTrade checks
     * that it is still present.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * The payment callbacks reply through this field, so it must be set before payTrade runs.
     */
    private HybridCallback mCallBack;

    private JSONObject mParams;
    private JSONObject mConfirm;
    private String mToken;
    private int mPayType;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        mParams = params;
        mWeakContext = new WeakReference<>(context);
        mCallBack = callback;

        // Cleared first so values from an earlier request never leak into this one if parsing
        // fails.
        mConfirm = null;
        mToken = "";
        try {
            // If "confirm" is missing, the exception skips reading "token" as well; the null
            // confirm then stops the payment below.
            mConfirm = params.getJSONObject("confirm");
            mToken = params.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Removes listeners of this class left by an earlier call, so an old payment does not also
        // report into the page.
        if (context instanceof HybridHost && context instanceof WebBaseActivity) {
            ((WebBaseActivity) context).removeAllSpecifyListener(HybridActionBusinessPayTrade.class);
        }

        // Payment needs a BaseActivity host and a parsed "confirm"; otherwise a fixed error
        // message is returned with code 0.
        if (context instanceof BaseActivity && mConfirm != null) {
            // The "pay_type" name is converted to the numeric type that doPay expects.
            mPayType = PayThridMethodView.getPayTypeByName(params.optString("pay_type"));
            payTrade();
        } else {
            callback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }

    private void payTrade() {
        // Both checks stop quietly, with no callback, when the Activity is gone.
        if (mWeakContext == null) {
            return;
        }

        Context context = mWeakContext.get();
        if (context == null) {
            return;
        }


        BasePayHandler.PayCallback mPayCallback = new BasePayHandler.PayCallback() {
            @Override
            public void onSuccess(String msg) {
                // Success is reported as the JSON text {"status":0}.
                Map<String, Object> map = new HashMap<>();
                map.put("status", 0);
                mCallBack.actionDidFinish(null, GsonUtils.toJson(map));
            }

            @Override
            public void onFailure(String msg) {
                // Failure is reported as status 1 with a fixed message, still without an error
                // object, so the page must check "status".
                Map<String, Object> map = new HashMap<>();
                map.put("status", 1);
                map.put("message", "支付失败");
                mCallBack.actionDidFinish(null, GsonUtils.toJson(map));
            }
        };

        // The trade id comes from the top-level "tid" and is sent as a string; the amounts and
        // "ts" come from "confirm" and default to 0 when missing.
        TradeNewManager.doPay((Activity) mWeakContext.get(), 1, mParams.optInt("tid") + "",
                mConfirm.optInt("real_payment", 0), mConfirm.optInt("cash_balance_cost", 0),
                mConfirm.optInt("ts", 0), TimeUtils.elapsedSince(0L),
                mPayType, 0, 0L, mPayCallback, null, mToken);
    }

}
