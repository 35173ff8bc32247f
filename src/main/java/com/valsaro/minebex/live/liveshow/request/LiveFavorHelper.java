/*
 * Batches favor taps and submits them to the server. Callers add to pendingCount, and
 * favorRunnable sends up to 10 of them in one LiveAddFavorRequest, setting sending for the life of
 * that request. A successful reply zeroes pendingCount. A rejected one shows its message, and an
 * error leaves the count for a later run.
 */
package com.valsaro.minebex.live.liveshow.request;

import android.os.Handler;

import com.valsaro.minebex.live.liveshow.model.LiveFavorModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 点赞
 * <p>
 * 将累计的点赞量提交到服务器，单次最多提交 10 个。
 */

public final class LiveFavorHelper {
    /**
     * Android's no-arg Handler constructor binds it to the constructing thread's looper, so
     * runnables posted to it run on that thread.
     */
    public Handler handler;

    // 待提交的点赞量
    public int pendingCount;
    /**
     * Set when favorRunnable starts a request and cleared in onComplete.
     */
    public boolean sending = false;
    int liveId;
    public Runnable favorRunnable = new Runnable() {
        public final void run() {
            sending = true;
            // Caps the batch at 10, so a pending count of 14 sends 10 and a count of 3 sends 3.
            LiveAddFavorRequest request = new LiveAddFavorRequest(pendingCount <= 10 ? pendingCount : 10, liveId);
            request.setRequestListener(new RequestListener<LiveFavorModel>() {
                @Override
                public void onSuccess(LiveFavorModel liveFavorModel) {
                    if (liveFavorModel.mSuccess) {
                        pendingCount = 0;
                    } else {
                        // The count is kept when the server rejects the batch.
                        ToastUtils.showShortToast(liveFavorModel.mMessage);
                    }
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {
                    sending = false;

                }
            });
            RequestSender.send(request);
        }
    };

    public LiveFavorHelper(int liveId) {
        this.handler = new Handler();
        this.liveId = liveId;
    }

}
