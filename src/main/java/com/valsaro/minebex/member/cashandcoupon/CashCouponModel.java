/*
 * Sends the coupon-list and coupon-check network requests for the presenter, keeping one current
 * request of each kind in a field. Each call builds a fresh request, attaches the caller's
 * listener and hands it to RequestSender, so results arrive only through that listener.
 */
package com.valsaro.minebex.member.cashandcoupon;

import com.valsaro.minebex.member.cashandcoupon.model.CashCouponResult;
import com.valsaro.minebex.member.cashandcoupon.request.GetCashCouponRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.Logger;

/**
 * Presenter请求数据接口
 */
public final class CashCouponModel implements CashAndCouponContract.CashAndCouponPresenter {
    private GetCashCouponRequest couponRequest;
    private CheckCouponRequest checkRequest;

    @Override
    public final void loadCouponList(RequestListener<CashCouponResult> couponCallback, int status, int page) {
        Logger.debug("statusstatus = ", String.valueOf(status));
        // Any earlier list request is finished before the new one is built, so a refresh started
        // during a pending load-more page replaces it.
        if (couponRequest != null) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new GetCashCouponRequest();
        // A negative status leaves the status parameter out of the URL, while the page is always
        // sent.
        if (status >= 0) {
            couponRequest.mUrlParams.put("status", status);
        }
        couponRequest.mUrlParams.put("page", page);
        couponRequest.setRequestListener(couponCallback);
        RequestSender.send(couponRequest);
    }

    @Override
    public final void requestCommonData(RequestListener<CommonData> obtainCallback, String info) {
        // Unlike the list request, the check request is finished only when it has not already
        // finished.
        if (checkRequest != null && !checkRequest.isFinished) {
            checkRequest.finish();
            checkRequest = null;
        }
        checkRequest = new CheckCouponRequest();
        checkRequest.setId(info).setType(1);
        checkRequest.setRequestListener(obtainCallback);
        RequestSender.send(checkRequest);
    }
}
