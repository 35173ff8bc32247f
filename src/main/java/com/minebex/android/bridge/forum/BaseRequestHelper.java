/*
 * Keeps at most one request per tag and finishes every stored request when onDestroy is called.
 * The constructor registers this helper as a listener only when the given context is a LifeCycler.
 * With any other context, nothing here arranges for onDestroy to be called.
 */
package com.minebex.android.bridge.forum;

import android.content.Context;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;
import java.util.Map;

public class BaseRequestHelper implements LifeCycleListener {
    /**
     * Keyed by each request's getTag(), so a second request with the same tag replaces the stored
     * one.
     */
    private Map<String, BridgeBaseApiRequest<?>> mRequests = new HashMap();

    public BaseRequestHelper(Context activityContext) {
        if (activityContext instanceof LifeCycler) {
            ((LifeCycler) activityContext).addLifeCycleListener(this);
        }
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    private void clearRequest() {
        // An exception from any finish() call ends the loop before clear() runs, so later entries
        // stay in the map; the exception is only printed.
        try {
            for (Map.Entry<String, BridgeBaseApiRequest<?>> entry : this.mRequests.entrySet()) {
                entry.getValue().finish();
            }
            this.mRequests.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRequestToQueue(BridgeBaseApiRequest<?> request) {
        String cls = request.getTag();
        // An unfinished request under the same tag drops the new one unless needCancelLast() is
        // true, in which case the old one is finished first. A finished or absent entry is simply
        // overwritten.
        if (this.mRequests.containsKey(cls) && !this.mRequests.get(cls).isFinish()) {
            if (!request.needCancelLast()) {
                return;
            }
            this.mRequests.get(cls).finish();
        }
        this.mRequests.put(cls, request);
    }

    @Override
    public void onDestroy() {
        clearRequest();
    }
}
