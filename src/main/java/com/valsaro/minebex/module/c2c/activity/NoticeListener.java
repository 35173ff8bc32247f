/*
 * Receives the shop notice counts, stores them in the activity's orderCount and refundCount fields
 * and redraws both badges; a null result changes nothing, and errors are only printed.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.c2c.bean.C2CNoticeCountModel;

class NoticeListener implements ApiRequestListener {

    final C2CMyShopActivity activity;

    NoticeListener(C2CMyShopActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast expects the request to deliver a C2CNoticeCountModel; any other type throws
        // ClassCastException here.
        showNoticeCounts((C2CNoticeCountModel) result);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 更新订单管理和售后管理上的数字提示
     */
    public void showNoticeCounts(C2CNoticeCountModel result) {
        if (result != null) {
            activity.orderCount = result.orderCount;
            activity.refundCount = result.refundCount;
            activity.refreshBadges(activity.orderCount, activity.refundCount);
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

}
