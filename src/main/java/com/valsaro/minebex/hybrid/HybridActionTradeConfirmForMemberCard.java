/*
 * Answers the web page at once with success, opens EmptyActivity, and leaves a static Hook that
 * starts the pay screen from TradeRouter with the cart and payment fields of this request. Payment
 * begins only when sHook.startPayment is called with a context. The hook captures this request's
 * JSON object, and each new call replaces the previous hook.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.pay.EmptyActivity;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;

import org.json.JSONObject;

public class HybridActionTradeConfirmForMemberCard implements HybridAction {


    /**
     * Static, so it outlives the action instance and keeps the last request's parameters until it
     * is replaced.
     */
    public static Hook sHook;

    @Override
    public void doAction(final JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            hybridCallback.actionDidFinish(null, null);
            // EmptyActivity is started first and sHook is assigned after startActivity returns,
            // within the same call.
            context.startActivity(new Intent(context, EmptyActivity.class));
            sHook = new Hook() {
                @Override
                public void startPayment(Context context) {
                    try {
                        String cartID = param.optString("cart_id");
                        String phone = param.optString("phone");
                        int payDirectType = param.optInt("pay_direct_type");
                        // Defaults match the plain trade confirm: nums 1, enter -1,
                        // pay_direct_type 0.
                        String num = param.optString("nums", "1");
                        String biz_data = param.optString("biz_data");
                        int enter = param.optInt("enter", -1);
                        Intent intent = TradeRouter.payIntent(context);
                        intent.putExtra("cart_ids", cartID);
                        intent.putExtra("nums", num);
                        intent.putExtra("check_shipping", false);
                        intent.putExtra("pay_direct", true);
                        if (!TextUtils.isEmpty(biz_data)) {
                            intent.putExtra("biz_data", biz_data);
                        }
                        JSONObject jsonObject = new JSONObject();
                        JSONObject payParamsJsonObject = new JSONObject();

                        jsonObject.put("phone_charged", phone);

                        // Unlike the plain trade confirm, pay_params carries only payDirectType
                        // and no groupCode.
                        payParamsJsonObject.put("payDirectType", payDirectType);
                        intent.putExtra("pay_params", payParamsJsonObject.toString());
                        intent.putExtra("additional", jsonObject.toString());
                        intent.putExtra("member_enter_type", enter);
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            };

        } catch (Exception e) {
            hybridCallback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }

    /**
     * Deferred payment start; the context passed in both builds and starts the pay intent.
     */
    public interface Hook{

        void startPayment(Context context);

    }
}
