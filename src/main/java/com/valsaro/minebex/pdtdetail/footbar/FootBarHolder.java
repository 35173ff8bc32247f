/*
 * Holds what is needed to build the product foot bar lazily: the activity, model, parent view,
 * action listener and the view stub to inflate. The foot bar delegate itself is filled in later.
 */
package com.valsaro.minebex.pdtdetail.footbar;

import android.view.ViewGroup;
import android.view.ViewStub;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.SkuPanelController;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.utils.TimeUtils;

public final class FootBarHolder {

    /**
     * Forwards a selected SKU to the foot bar only while the item is on sale: begin time passed
     * (elapseBegin >= 0), end time not passed (elapseEnd <= 0) and stock not zero. The text and
     * visibility arguments are ignored. For example, elapseBegin 30, elapseEnd -60 and stock 5
     * pass, while elapseEnd 1 returns early.
     */
    public final SkuPanelController.SkuTextListener skuListener = new SkuPanelController.SkuTextListener() {
        @Override
        public final void onSkuText(CharSequence LHS, int visibility, SKU.SKUStock sku) {
            ItemDetail item = model.itemDetail.value;
            if (item == null) {
                return;
            }
            long elapseBegin = TimeUtils.elapsedSince(item.mBeginTime);
            long elapseEnd = TimeUtils.elapsedSince(item.mEndTime);
            final boolean after_sell_time = elapseBegin >= 0 && elapseEnd <= 0 && item.mSKU.getStock() != 0;
            if (!after_sell_time) {
                return;
            }
            if (footBar != null) {
                footBar.onSkuSelected(sku);
            }
        }
    };

    public FootBarDelegate footBar;
    ViewStub stubView;
    FootBarListener listener;
    ViewGroup parent;
    PdtDetailModel model;
    PdtDetailActivity activity;

    public FootBarHolder(PdtDetailActivity activity, PdtDetailModel host,
                         ViewGroup rootView, FootBarListener listener_) {
        this.activity = activity;
        this.model = host;
        this.parent = rootView;
        this.listener = listener_;
        this.stubView = (ViewStub) rootView.findViewById(R.id.pdt_detail_bottom_bar_b_viewStub);
    }
}
