/*
 * Handles the server reply to the add-to-cart request that SkuRefresher.addToCart sends, and to
 * the same request when RetryHandler sends it again. On success it records analytics events, may
 * play a sound, updates the cart badge and page, and then either calls SkuRefresher.confirmCart to
 * settle at once (direct pay with a cart id) or just notifies listeners. On failure it picks one
 * of three paths. A shipping_deny reply shows a dialog offering to continue. A "WAIT:n" reply
 * schedules message 1003 on the refresher's handler n seconds later, which resends the same
 * request. Any other reply shows a toast. The EventLog counter counts consecutive failures and is
 * reset whenever an attempt ends.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.text.TextUtils;

import com.minebex.common.analyse.Analyzer;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.CartNotifier;
import com.valsaro.minebex.utils.EventLog;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import com.valsaro.minebex.utils.JingleUtils;

class AddCartCallback implements RequestListener<AddCartResult> {
    /**
     * All shared state (request, handler, selected stock, panel) is read through the refresher;
     * this callback keeps none of its own.
     */
    final SkuRefresher refresher;

    AddCartCallback(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    /**
     * Left empty, so the loading dialog stays up while a WAIT resend is pending; each branch that
     * ends the flow dismisses it itself.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(AddCartResult result) {
        if (result.success) {// 加入购物车成功
            // A successful add ends any retry sequence, so the failure counter that is sent as
            // retry time is reset.
            EventLog.resetCounter();
            // Analytics errors are caught and logged so they cannot stop the cart and page updates
            // below.
            try {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", refresher.panel.product.mId);// 商品id
                params.put("num", refresher.panel.purchase.quantity);// 商品购买数量
                params.put("router", refresher.panel.purchase.quantity);
                params.put("skuId", refresher.selectedStock.mId);// 选中skuId
                params.put("router", "bb/base/product");// 加入购物车的半链路路由
                // mCanPreAddCart marks adding before the sale opens; the same flag makes addToCart
                // tag the request "pre".
                if (refresher.panel.product.mCanPreAddCart) {
                    params.put("status", "0");// 商品未开售(0)
                } else {
                    params.put("status", "1");// 商品已开售(1),已经开售的商品加入购物车
                }
                Analyzer.getInstance().recordEvent("add_cart", params);
                Analyzer.getInstance().recordEvent("add_cart_realtime", params);
                MobclickAgent.onEvent(refresher.panel.activity, "kAddCart");
            } catch (Exception e) {
                Logger.logThrowable("add_cart analyzer err", e);
            }

            // The sound plays only when both the config switch and the jingle switch are on.
            if (ConfigManager.getInstance().isAddCartSoundOn() && JingleUtils.isJingleOpen()) {
                refresher.panel.jinglePlayer.playSound();
            }

            // For direct pay the page and badge are not refreshed here; the flow goes on to
            // confirmCart below instead.
            if (!refresher.panel.purchase.payDirect) {
                if (refresher.panel.activity instanceof  PdtDetailActivity) {
                    // dismiss the process dialog
                    ((PdtDetailActivity)refresher.panel.activity).dismissLoadingDialog();
                    ((PdtDetailActivity)refresher.panel.activity).onCartAdded();
                    ((PdtDetailActivity)refresher.panel.activity).refreshAfterCartAdded();
                }

                MessageBadge messageBadge = BadgeManager.getMessageBadge();
                // A non-empty data string is parsed as the new cart item count into the shared
                // badge before the page redraws its count.
                if (!TextUtils.isEmpty(result.data)) {
                    messageBadge.mCartNumber = Integer.valueOf(result.data);

                    if (refresher.panel.activity instanceof  PdtDetailActivity) {
                        ((PdtDetailActivity)refresher.panel.activity).refreshCartCount();
                    }
                }
                if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.showToast(result.message);
                }
            }

            // 后台返回了cartid，直接结算
            if (result.cart_id != 0 && refresher.panel.purchase.payDirect) {
                // Stored on the refresher because PayNowCallback later reads refresher.cartId for
                // the pay intent.
                refresher.cartId = String.valueOf(result.cart_id);
                refresher.confirmCart(refresher.cartId);
            }

            // Runs on every success, direct pay or not, and cart_id may be 0 here.
            CartNotifier.notifyCartId(result.cart_id,refresher.panel.purchase.payDirect);

            // Reports the selected SKU id, not the product id, together with the requested
            // quantity.
            if (refresher.panel.addCartListener != null) {
                refresher.panel.addCartListener.onAddToCart(refresher.selectedStock.mId, refresher.panel.purchase.quantity);
            }
        } else {
            // Each failure increments the counter first. Every branch that ends the attempt resets
            // it, so only the WAIT branch that schedules a resend keeps the increment.
            EventLog.incrementCounter();
            // The request was stopped by the shipping check. The dialog's 继续添加 button resends it
            // with checkShipping false through ContinueAddClickListener.
            if (TextUtils.equals(result.data, "shipping_deny")) {
                // 被弹框拦截，加入购物车失败
                EventLog.resetCounter();

                if (refresher.panel.activity instanceof  PdtDetailActivity) {
                    // dismiss the process dialog
                    ((PdtDetailActivity) refresher.panel.activity).dismissLoadingDialog();
                }

                refresher.showAddFailedDialog(result);
            } else if (!TextUtils.isEmpty(result.mWait) && result.mWait.startsWith("WAIT:")) {
                try {
                    // Example: "WAIT:3" leaves "3", so message 1003 fires after 3 * 1000 = 3000 ms
                    // and RetryHandler resends the same addCartRequest.
                    String wait = result.mWait.replace("WAIT:", "");
                    // isDigitsOnly is also true for an empty remainder. parseInt then throws into
                    // the catch below, which ends the attempt the same way as a non-numeric wait.
                    if (TextUtils.isDigitsOnly(wait)) {
                        int time = Integer.parseInt(wait);
                        refresher.handler.sendEmptyMessageDelayed(1003, time * 1000);
                    } else {
                        EventLog.resetCounter();

                        if (refresher.panel.activity instanceof PdtDetailActivity) {
                            // dismiss the process dialog
                            ((PdtDetailActivity) refresher.panel.activity).dismissLoadingDialog();
                        }

                        ToastUtils.showToast(result.message);

                    }
                } catch (Exception e) {
                    EventLog.resetCounter();

                    if (refresher.panel.activity instanceof PdtDetailActivity) {
                        // dismiss the process dialog
                        ((PdtDetailActivity) refresher.panel.activity).dismissLoadingDialog();
                    }

                    ToastUtils.showToast(result.message);
                }
            } else {
                EventLog.resetCounter();

                if (refresher.panel.activity instanceof PdtDetailActivity) {
                    // dismiss the process dialog
                    ((PdtDetailActivity) refresher.panel.activity).dismissLoadingDialog();
                }

                ToastUtils.showToast(result.message);
            }

            // Called on every failure, including the WAIT case where a resend is still pending.
            if (refresher.panel.addCartListener != null) {
                refresher.panel.addCartListener.onAddToCartFailed(result.message);
            }
        }

    }

    @Override
    public void onError(Exception e) {
        // A transport error ends the attempt, so the counter is reset and the loading dialog is
        // closed.
        EventLog.resetCounter();

        if (refresher.panel.activity instanceof  PdtDetailActivity) {
            ((PdtDetailActivity)refresher.panel.activity).dismissLoadingDialog();

            ((PdtDetailActivity)refresher.panel.activity).handleException(e);
        }

        if (refresher.panel.addCartListener != null) {
            // There is no result to take a message from, so listeners get a fixed error text.
            refresher.panel.addCartListener.onAddToCartFailed("接口调用出错");
        }
    }
}
