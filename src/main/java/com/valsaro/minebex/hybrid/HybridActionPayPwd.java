/*
 * Bridges a web page's payment-password request to a native PayPwdFlow dialog. The request's type
 * and level go to checkBalanceLevel, which decides whether a dialog is needed. The flow listener
 * and the no-dialog case both end in startCallback, which replies to the page with a JSON object
 * holding success and token.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.paypwd.verify.PayPwdFlow;
import com.valsaro.minebex.utils.Logger;

import org.json.JSONObject;

public class HybridActionPayPwd implements HybridAction {

    /**
     * Kept on the instance so the flow listener, which fires later, can reply; each doAction call
     * overwrites it and the flow.
     */
    HybridCallback mCallback;
    PayPwdFlow mPwdControler;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // optInt yields 0 for a missing or non-numeric key, so absent values reach
        // checkBalanceLevel as 0.
        int level = jsonObject.optInt("level");
        int type = jsonObject.optInt("type");

        if (context instanceof FragmentActivity) {
            mCallback = hybridCallback;
            mPwdControler = new PayPwdFlow(((FragmentActivity)context).getSupportFragmentManager());
            mPwdControler.listener = new PayPwdFlow.PayPwdFlowListener() {
                @Override
                public void onVerified(@Nullable String token) {
                    startCallback(true, token);
                }
                @Override
                public void onCancel() {
                    startCallback(false, "");
                }
            };
            // A false result means no dialog is shown, so success is reported right away with an
            // empty token instead of waiting for the listener.
            boolean showDialog = mPwdControler.checkBalanceLevel(type, level);
            if (!showDialog) {
                // 无需弹窗时直接回调成功
                startCallback(true, "");
            }
        } else if (Logger.enabled){
            throw new RuntimeException("Error in HybridActionPayPwd! Can't getSupportFragmentManager to show DialogFragment.");
        }
    }

    private void startCallback(boolean success, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            json.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, json);
    }
}
