/*
 * Reacts to model changes by first making sure the selector's SKU dialog matches the current
 * detail. It then posts a preselection of the item on the handler's queue. Finally it updates the
 * SKU panel when every kind has one SKU, or, for items where isPinTuan is true, when the promotion
 * tip offers a free coupon.
 */
package com.valsaro.minebex.pdtdetail;

import android.os.Handler;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.views.SkuDialog;

import java.util.Observable;
import java.util.Observer;

final class SkuObserver implements Observer {

    final SkuSelector selector;

    SkuObserver(SkuSelector s) {
        this.selector = s;
    }

    @Override
    public final void update(Observable observable, Object data) {
        // getSku rebuilds the dialog whenever its itemDetail is not selector.detail, so skuDialog
        // is set before the code below uses it.
        selector.getSku();
        // new Handler() binds to the current thread's Looper, so this selection runs after update
        // has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (selector.detail != null && selector.detail.mVid > 0L) {
                    SkuDialog d = selector.skuDialog;
                    ItemDetail item = selector.detail;
                    d.presenter.skuPanel.selectSku(item, null);
                }
            }
        });

        ItemDetail detail = selector.model.itemDetail.value;
        // For pintuan items, the coupon test replaces the single-SKU test rather than being added
        // to it.
        boolean outcome = detail.mSKU.allKindsHasOneSKU();
        if (detail.isPinTuan()) {
            outcome = selector.model.promotionTip.value != null && selector.model.promotionTip.value.hasFreeCoupon;
        }
        if (outcome) {
            selector.skuDialog.presenter.skuPanel.update((Observable)null, null);
        }

    }
}
