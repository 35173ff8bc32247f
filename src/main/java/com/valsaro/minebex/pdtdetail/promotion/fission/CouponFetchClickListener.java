/*
 * Click handler for the "fetch coupon" state of the expanding coupon view. It sends a logged-in
 * user's apply request for the current item and shows a loading dialog. On a successful reply it
 * asks the controller to reload the promotion tips, and FissionPromotionHolder.update then
 * dismisses the dialog. On a failed reply or a network error it dismisses the dialog itself.
 */
package com.valsaro.minebex.pdtdetail.promotion.fission;

import android.view.View;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pdtdetail.request.CommonApiRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CouponFetchClickListener implements View.OnClickListener {

    final FissionPromotionHolder holder;

    CouponFetchClickListener(FissionPromotionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // A user who is not logged in is redirected, and no request is sent.
        if (PageNavigator.redirectIfNotLoggedIn(holder.activity))
            return;

        CommonApiRequest request = new CommonApiRequest();
        request.setApiMethod("minebex.module.market.coupon.fission.apply");
        request.setRequestType(NetRequest.RequestType.GET);
        request.mUrlParams.put("iid", holder.fissionModel.itemId);
        // Captured so the anonymous listener reaches the holder through this instance.
        CouponFetchClickListener self = CouponFetchClickListener.this;
        request.setRequestListener(new RequestListener() {
            @Override
            public final void onComplete() {
            }

            @Override
            public final void onSuccess(Object result) {
                JSONObject json;
                try {
                    // The result is taken as raw JSON text; unparsable text returns early and
                    // leaves the loading dialog showing.
                    json = new JSONObject((String) result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // The dialog stays up here; the reload fires the holder's observer, and its update
                // call dismisses it.
                if (json.optBoolean("success", false)) {
                    self.holder.callback.loadTips(self.holder.fissionModel.itemDetail.value);
                } else {
                    self.holder.activity.dismissLoadingDialog();
                    ToastUtils.showShortToast(json.optString("message", "领取优惠券失败"));
                }
            }

            @Override
            public final void onError(Exception e) {
                self.holder.activity.dismissLoadingDialog();
            }
        });
        RequestSender.send(request);
        // Shown after sending; the dismiss comes later, through a listener callback or through the
        // holder's update.
        holder.activity.showLoadingDialog();
    }
}
