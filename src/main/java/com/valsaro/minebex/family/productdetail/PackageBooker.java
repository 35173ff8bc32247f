/*
 * Books one package directly. book builds a TradeTravelInfoRequest for the sku. On success it
 * opens FamilyTradeEditActivity with the item id, the sku and the item type from the response.
 * When a listener is set, it shows and hides the loading box and handles queueing and finishing
 * the request. Without a listener, the activity queues the request and done finishes it. done runs
 * first in both the success and error callbacks, so loading is cleared before any toast or
 * navigation.
 */
package com.valsaro.minebex.family.productdetail;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.family.order.FamilyTradeEditActivity;
import com.valsaro.minebex.family.order.modle.TradeTravelInfo;
import com.valsaro.minebex.family.order.request.TradeTravelInfoRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 直接预订一个套餐（不选日期的商品）：先按 sku 取一次下单信息，可以下单时打开填写订单页。
 * 加载框和请求队列交给 listener 所在的页面。
 */
public class PackageBooker {

    /**
     * 预订过程中的加载框和请求，由宿主页面处理
     */
    public interface PackageListListener {
        void hideLoading();

        void showLoading();

        void onRequestFinish(BaseApiRequest<? extends MineBexBaseModel> request);

        void onRequestQueued(BaseApiRequest<? extends MineBexBaseModel> request);
    }

    private final BaseActivity activity;
    private PackageListListener listener;

    public PackageBooker(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(PackageListListener listener) {
        this.listener = listener;
    }

    public void book(int skuId, final String iid) {
        // The sku id is sent as a string, both in the request and in the intent extra.
        final String sku = String.valueOf(skuId);
        final TradeTravelInfoRequest request = new TradeTravelInfoRequest(sku, null, null, 1);
        request.setRequestListener(new RequestListener<TradeTravelInfo>() {
            @Override
            public void onSuccess(TradeTravelInfo data) {
                // Called before the result is checked, so loading is hidden and the request
                // finished whatever the outcome.
                done(request);
                if (data == null || !data.success) {
                    // A null response or an empty message falls back to the generic text;
                    // otherwise the server's message is shown.
                    ToastUtils.showToast(data == null || TextUtils.isEmpty(data.message) ? "暂时无法预订" : data.message);
                    return;
                }
                Intent intent = new Intent(activity, FamilyTradeEditActivity.class);
                intent.putExtra("iid", iid);
                intent.putExtra("sku_id", sku);
                // The type comes from the response, not from the caller.
                intent.putExtra("item_type", data.mType);
                activity.startActivity(intent);
            }

            @Override
            public void onError(Exception e) {
                done(request);
                ToastUtils.showToast("网络错误，请稍后重试");
            }

            @Override
            public void onComplete() {
            }
        });
        // The listener is read when book runs, so setListener must be called first to route the
        // request through the host page.
        if (listener != null) {
            listener.showLoading();
            listener.onRequestQueued(request);
        } else {
            activity.addRequestToQueue(request);
        }
    }

    /**
     * Matches how book queued the request: with a listener, finishing is left to onRequestFinish;
     * without one, the request is finished here.
     */
    private void done(TradeTravelInfoRequest request) {
        if (listener != null) {
            listener.hideLoading();
            listener.onRequestFinish(request);
        } else {
            request.finish();
        }
    }
}
