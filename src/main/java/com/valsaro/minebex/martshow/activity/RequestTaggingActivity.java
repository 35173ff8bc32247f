/*
 * Tags each request queued here with this activity's toString() value, so that destroying the
 * activity can cancel those requests through the shared executor.
 */
package com.valsaro.minebex.martshow.activity;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;

/**
 * Tags queued requests with this activity and cancels them on destroy
 */
public class RequestTaggingActivity extends BaseSwipeBackActivity {

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        // The tag is set before delegating so the request carries the same key that onDestroy
        // cancels by.
        request.tag(toString());
        super.addRequestToQueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // toString() gives this instance's tag, so only requests queued through this activity are
        // cancelled.
        NetRequestExecutor.getInstance().cancel(toString());
    }
}
