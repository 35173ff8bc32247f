/*
 * Opens the trade pay screen, whose class HBRouter resolves from the bb/trade/pay route, with
 * extras built from the web page's cart and payment fields. The callback is completed with success
 * before the intent is built. A later exception therefore sends an error through the same callback
 * as well.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionTradeConfirm implements HybridAction {


    /**
     *
     * * 用于H5传jsonObject参数跳转
     * cart_id : 5591438,
     phone,
     pay_direct_type : 3,
     group_code : G123456,
     enter:5,
     biz_data : null,
     */
    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            // Success is reported first, so the result does not tell the page whether the screen
            // actually opened.
            hybridCallback.actionDidFinish(null, null);
            String cartID = param.optString("cart_id");
            String phone = param.optString("phone");
            int payDirectType=param.optInt("pay_direct_type");
            String groupCode=param.optString("group_code");
            // nums defaults to the string 1 and enter to -1 when absent, while a missing
            // pay_direct_type reads as 0.
            String num = param.optString("nums","1");
            String biz_data = param.optString("biz_data");
            int enter = param.optInt("enter",-1);
            Intent intent = getPayIntent(context);
            intent.putExtra("cart_ids", cartID);
            intent.putExtra("nums", num);
            intent.putExtra("check_shipping", false);
            intent.putExtra("pay_direct", true);
            if (!TextUtils.isEmpty(biz_data)) {
                intent.putExtra("biz_data", biz_data);
            }
            // phone goes into the additional JSON as phone_charged, and payDirectType and
            // groupCode go into pay_params; each is sent as a string extra, for example pay_params
            // {"payDirectType":3,"groupCode":"G1"}.
            JSONObject jsonObject = new JSONObject();
            JSONObject payParamsJsonObject = new JSONObject();

            jsonObject.put("phone_charged", phone);

            payParamsJsonObject.put("payDirectType", payDirectType);
            payParamsJsonObject.put("groupCode", groupCode);

            intent.putExtra("pay_params", payParamsJsonObject.toString());
            intent.putExtra("additional", jsonObject.toString());
            intent.putExtra("member_enter_type", enter);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, from HBRouter, JSON building or startActivity, is reported as error
            // code 0 with a fixed message text.
            hybridCallback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }

    /**
     * Builds an explicit intent whose target class HBRouter resolves from the pay URL under its
     * own scheme.
     */
    private Intent getPayIntent(Context context) {
        Intent i = new Intent();
        i.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/pay"));
        return i;
    }
}
