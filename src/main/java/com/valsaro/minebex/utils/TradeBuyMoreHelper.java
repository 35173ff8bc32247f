/*
 * Re-adds an order's goods to the cart from a buy-more button. handleBuyMore builds a request from
 * the click event, shows a loading dialog when the context is a BaseActivity, and queues the
 * request with RequestGuard. Success and error both go to postResult, which dismisses the dialog
 * and posts the result on the default EventBus, wrapped in an OrderEvent when the source is the
 * order detail. A page that receives the result can pass it to handleResult, which on success
 * shows the server message and opens the cart route.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hbhotplugui.callback.EventResults;
import com.valsaro.minebex.hbhotplugui.clickevent.BuyMoreClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.event.OrderEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 再来一单（加仓）：订单列表和订单详情的按钮把订单商品重新加入购物车，成功后打开购物车
 */
public final class TradeBuyMoreHelper {

    /** 来自订单列表 */
    public static final int SOURCE_ORDER_LIST = 0;
    /** 来自订单详情 */
    public static final int SOURCE_ORDER_DETAIL = 1;

    private TradeBuyMoreHelper() {
    }

    /**
     * Lets a click dispatcher pick this helper: the result is true only for BuyMoreClickEvent
     * instances, and false for null.
     */
    public static boolean isBuyMoreAction(ClickEvent event) {
        return event instanceof BuyMoreClickEvent;
    }

    /**
     * Sends the buy-more request of the button. The result goes out on EventBus as an
     * EventResults.Result for the order list, or wrapped in an OrderEvent for the order detail.
     */
    public static void handleBuyMore(final Context context, final BuyMoreClickEvent event, final int source) {
        BuyMoreRequest request = new BuyMoreRequest();
        request.setApiMethod(event.getMethod());
        // The event's requestType decides whether the params go into the URL or the body; see
        // applyParams.
        request.applyParams(event.requestType, event.getParams("method"));
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                // A success carries the response, while an error carries success false and a null
                // response, which handleResult ignores.
                postResult(context, new EventResults.Result(true, event, commonData), source);
            }

            @Override
            public void onError(Exception e) {
                postResult(context, new EventResults.Result(false, event, null), source);
            }

            // Left empty because the loading dialog is already dismissed in postResult, which both
            // onSuccess and onError call.
            @Override
            public void onComplete() {

            }
        });
        // The dialog is shown only for a BaseActivity context, and postResult uses the same check
        // to dismiss it, so showing and dismissing stay paired.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }
        RequestGuard.addRequest(request);
    }

    private static void postResult(Context context, EventResults.Result result, int source) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoadingDialog();
        }
        // Only SOURCE_ORDER_DETAIL (1) wraps the result in an OrderEvent; source 0 or any other
        // value posts the bare result.
        if (source == SOURCE_ORDER_DETAIL) {
            EventBus.getDefault().post(new OrderEvent(result));
        } else {
            EventBus.getDefault().post(result);
        }
    }

    /**
     * A successful buy-more: the server message is shown and the cart opens.
     */
    public static void handleResult(Activity activity, EventResults.Result result) {
        // A failed request (success false, null response) returns here without a toast or
        // navigation, so errors stay silent.
        if (activity == null || result == null || !result.success || result.response == null) {
            return;
        }
        // The toast is shown only for a non-empty message, but the cart opens either way.
        if (!TextUtils.isEmpty(result.response.message)) {
            ToastUtils.showShortToast(result.response.message);
        }
        HBRouter.open(activity, "minebex://bb/trade/cart");
    }

    private static class BuyMoreRequest extends BaseApiRequest<CommonData> {

        /**
         * Type 0 sends the params as GET query params and 1 as a POST body.
         */
        void applyParams(int type, Map<String, Object> params) {
            // Type 0 puts the params into mUrlParams and sends a GET; 1, or any other value, puts
            // them into mEntityParams and sends a POST.
            if (type == 0) {
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(params);
            } else {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }
}
