/*
 * Handles the reply to the trade-confirm request that SkuRefresher.confirmCart sends after a
 * direct-pay add-to-cart. On success it stores the returned default pay method, pay methods and
 * promotions in ConfigManager. It then builds the pay screen intent from the stored cartId, the
 * purchase quantity and the confirm result, adding group-buy parameters when
 * panel.purchase.groupBuy is set. On failure it only shows the server message. onComplete closes
 * the loading dialog that addToCart opened.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class PayNowCallback implements RequestListener<ConfirmResult> {
    final SkuRefresher refresher;

    PayNowCallback(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onComplete() {
        if (refresher.panel.activity instanceof PdtDetailActivity) {
            ((PdtDetailActivity)refresher.panel.activity).dismissLoadingDialog();
        }
    }

    @Override
    public void onSuccess(ConfirmResult result) {
        if (result.success) {
            // 修改支付方式
            ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);

            if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
            }

            if (result.mPayPromotions != null) {
                ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
            }

            Intent payIntent = IntentHelper.getPayIntent(refresher.panel.activity);
            // cartId was set by AddCartCallback just before it called confirmCart, so it belongs
            // to this confirmation.
            payIntent.putExtra("cate_ids", refresher.cartId);

            // Quantity falls back to "1" when there is no purchase or it is not positive, the same
            // rule confirmCart uses for setNums.
            if (refresher.panel.purchase != null && refresher.panel.purchase.quantity > 0) {
                payIntent.putExtra("nums", "" + refresher.panel.purchase.quantity);
            } else {
                payIntent.putExtra("nums", "1");
            }

            payIntent.putExtra("price", result.total_price);
            payIntent.putExtra("origin_price", result.total_price);
            payIntent.putExtra("result", result);
            payIntent.putExtra("pay_direct",true);
            if (refresher.panel.purchase.groupBuy) {
                Map<String, Object> params = new HashMap<String, Object>();
                // Type 8 matches what addToCart and confirmCart send for group buy. groupCode
                // falls back to "1" when the presenter's code is empty, so "" becomes "1".
                params.put("payDirectType", 8);

                if (refresher.panel.activity instanceof PdtDetailActivity) {
                    params.put("groupCode", TextUtils.isEmpty(((PdtDetailActivity)refresher.panel.activity).presenter.groupCode) ? "1" : ((PdtDetailActivity)refresher.panel.activity).presenter.groupCode);
                }

                payIntent.putExtra("pay_params", JsonUtil2.toJson4(params));
            }
            // Expenses are attached only when present and non-empty; chosen_carts is attached with
            // whatever the reply holds.
            if (result.mExpenses != null && !result.mExpenses.isEmpty()) {
                payIntent.putParcelableArrayListExtra("expenses", result.mExpenses);
            }
            payIntent.putParcelableArrayListExtra("chosen_carts", result.cart_items);
            refresher.panel.activity.startActivity(payIntent);
        } else {// 结算失败
            ToastUtils.showToast(result.message);
        }
    }

    @Override
    public void onError(Exception exception) {
        // Errors go to the activity's exception handler; closing the loading dialog is left to
        // onComplete.
        if (refresher.panel.activity instanceof PdtDetailActivity) {
            ((PdtDetailActivity)refresher.panel.activity).handleException(exception);
        }
    }
}
