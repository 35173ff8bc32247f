/*
 * Creates a share for one coupon on the server and reports progress to a callback. createShare
 * builds and sends a POST request carrying the coupon id, the chosen aging type and the current
 * user's id. The listener then toasts the message of a rejected reply, or hands a successful model
 * to the callback. The callback and the current request are package-visible so the owning dialog
 * can null the callback and finish the request when its view is destroyed, after which late
 * replies are ignored.
 */
package com.valsaro.minebex.member.cashandcoupon.sharedialog;

import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

public final class ShareCreatePresent {

    public interface ShareCallback {

        void showLoading();

        void hideLoading();

        /**
         * 分享成功
         *
         * @param model 服务器返回的数据
         */
        void onShareCreated(ShareCreateModel model);
    }

    private long couponId;
    ShareCallback callback;
    ShareCreateRequest request;

    public ShareCreatePresent(ShareCallback callback, long couponId) {
        this.callback = callback;
        this.couponId = couponId;
    }

    public final void createShare(final int agingType) {
        // Only one request runs at a time; a tap made while the previous request is unfinished is
        // ignored, and loading is not shown again.
        if (request != null && !request.isFinish()) {
            return;
        }
        if (callback != null) {
            callback.showLoading();
        }
        request = new ShareCreateRequest();
        request.mEntityParams.put("mycoupon_id", couponId);
        request.mEntityParams.put("aging_type", agingType);
        request.setRequestListener(new ShareCreateListener());
        RequestSender.send(request);
    }

    static class ShareCreateRequest extends BaseApiRequest<ShareCreateModel> {

        public ShareCreateRequest() {
            setApiMethod("minebex.coupon.share.create");
            setRequestType(NetRequest.RequestType.POST);
            // The user info is read when the request is built, so a logged-in session must exist
            // by the time createShare runs.
            int uid = UserSessionManager.getUserInfo().mUId;
            mEntityParams.put("uid", uid);
        }
    }

    private final class ShareCreateListener implements RequestListener<ShareCreateModel> {

        private ShareCreatePresent presenter;

        private ShareCreateListener() {
            this.presenter = ShareCreatePresent.this;
        }

        @Override
        public final void onSuccess(ShareCreateModel model) {
            // A null callback means the dialog's view is gone, so the result is dropped.
            if (presenter.callback == null || model == null) {
                return;
            }
            if (!model.mSuccess) {
                if (!TextUtils.isEmpty(model.mMessage)) {
                    ToastUtils.showShortToast(model.mMessage);
                }
                return;
            }
            presenter.callback.onShareCreated(model);
        }

        @Override
        public final void onError(Exception e) {

        }

        @Override
        public final void onComplete() {
            // Loading is hidden only here, so the early returns in onSuccess leave it to this
            // method.
            if (presenter.callback != null) {
                presenter.callback.hideLoading();
            }
        }
    }
}
