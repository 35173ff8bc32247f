/*
 * Fills the detail screen from the fetched message. On error it reports the failure and turns the
 * empty view into a retry prompt whose click reloads.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.model.Message;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.TimeUtils;

class DetailListener implements ApiRequestListener<Message> {
    final MessageDetailActivity activity;

    DetailListener(MessageDetailActivity a){
        activity = a;
    }

    @Override
    public void onSuccess(Message result) {
        showMessage(result);
    }

    @Override
    public void onComplete() {

    }

    public void showMessage(Message msg){
        activity.emptyView.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);

        // Scaled by 1000 for formatDateMinute; the 1000L keeps the product in long, so 1500000000
        // gives 1500000000000 instead of overflowing int.
        activity.timeView.setText(TimeUtils.formatDateMinute(msg.gmtCreate * 1000L));
        activity.webView.loadDataWithBaseURL(null, msg.content, "text/html",
                "UTF-8", null);
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.resetAsFailed(new DetailRetryListener(DetailListener.this));
    }
}
