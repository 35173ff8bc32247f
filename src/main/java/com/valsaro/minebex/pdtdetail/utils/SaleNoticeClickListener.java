/*
 * Handles taps on a sale notice popup by dismissing it and opening a randomly chosen recommended
 * product.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;

import java.util.Random;

final class SaleNoticeClickListener implements View.OnClickListener {
    private SaleNoticeToast owner;
    private ItemDetail.SaleNotice notice;

    SaleNoticeClickListener(SaleNoticeToast owner, ItemDetail.SaleNotice notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        // Notices without jump ignore the tap, and the popup stays visible.
        if (notice.jump) {
            owner.dismissPopup();
            try {
                // With 5 recommendations, nextInt picks an index from 0 to 4. An empty or null
                // list throws here, and the catch below swallows it, so nothing opens.
                int position = new Random().nextInt(owner.recommendItems.size());
                String target = "minebex://bb/base/product?iid=" + owner.recommendItems.get(position).mIid;

                Bundle bundle = new Bundle();
                // Routing uses the application context with an empty Bundle.
                HBRouter.open(AppGlobals.getApplication(), target, bundle);

                EventTracker.getInstance().trackEvent(null, "商祥页toast_点击", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
