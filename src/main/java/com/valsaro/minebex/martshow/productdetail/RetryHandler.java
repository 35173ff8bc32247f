/*
 * Handler owned by SkuRefresher, bound to the looper of the thread that creates it, for two
 * delayed messages. Message 1003 resends the existing add-cart request after a WAIT reply. Message
 * 1004 closes the popups four seconds after one opens.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.os.Handler;
import android.os.Message;

import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.utils.EventLog;

class RetryHandler extends Handler {
    final SkuRefresher refresher;

    RetryHandler(SkuRefresher refresher) {
        super();
        this.refresher = refresher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1003) {
            if (refresher.addCartRequest != null) {
                // The resend carries the current counter, which AddCartCallback incremented on the
                // failure that scheduled it.
                refresher.addCartRequest.setRetryTime(EventLog.getCounter());
                refresher.addCartRequest
                        .setRequestListener(refresher.addCartCallback);
                // Clearing isFinished makes addToCart's duplicate guard treat the resent request
                // as in flight.
                refresher.addCartRequest.isFinished = false;
                RequestGuard.addRequest(refresher.addCartRequest);
            } else {
                // With no request to resend, only the loading dialog is closed.
                if (refresher.panel.activity instanceof PdtDetailActivity) {
                    ((PdtDetailActivity)refresher.panel.activity).dismissLoadingDialog();
                }
            }
        } else if (msg.what == 1004) {
            refresher.dismissPopups();
        }
    }
}
