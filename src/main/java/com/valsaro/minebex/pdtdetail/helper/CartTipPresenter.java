/*
 * Posts delayed messages for tips on the product detail page, handles them, and forwards each to a
 * TipCallback. Message 100 calls onLoadStart, and 201 shows the price area's limited-purchase top
 * tip with arg1 as its time. Message 202 dismisses the tip. onResume drops every pending message.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.os.Handler;
import android.os.Message;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.PdtDetailPriceArea;

public final class CartTipPresenter extends DetailScrollListener {
    Handler handler;
    TipCallback listener;

    public CartTipPresenter(PdtDetailActivity activity, PdtDetailModel itemModel, TipCallback tipCallback) {
        super(activity, itemModel);
        // Built with no Looper, so it binds to the Looper of the thread that constructs it; that
        // thread must have one.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                if (message.what == 100) {
                    if (listener != null) {
                        listener.onLoadStart();
                    }
                } else if (message.what == 201) {
                    // model comes from the superclass; when no detail is loaded, 201 is ignored.
                    if (model.itemDetail == null || model.itemDetail.value == null) {
                        return;
                    }

                    PdtDetailPriceArea priceArea = model.itemDetail.value.getPriceArea(model.sceneTag);
                    // Only a "xianlianggou" price area whose item is present shows the tip.
                    if (priceArea != null && "xianlianggou".equals(priceArea.type)
                            && priceArea.xianLiangGouItem != null && listener != null) {
                        listener.showTip(priceArea.xianLiangGouItem.topTip, message.arg1);
                    }
                } else if (message.what == 202) {
                    if (listener != null) {
                        listener.dismiss();
                    }

                    // Also clears any further queued 202 messages so the tip is not dismissed
                    // again.
                    if (handler.hasMessages(202)) {
                        handler.removeMessages(202);
                    }
                }

            }
        };
        // Assigned after the handler is created, but messages are delivered later through the
        // Looper, so handleMessage sees the listener.
        listener = tipCallback;
    }

    public final boolean sendDelayed(int what, long duration) {
        return handler.sendEmptyMessageDelayed(what, duration);
    }

    @Override
    public final void onResume() {
        // A null token removes every pending message and callback, so a tip scheduled before
        // resume does not fire after it.
        handler.removeCallbacksAndMessages(null);
    }
}
