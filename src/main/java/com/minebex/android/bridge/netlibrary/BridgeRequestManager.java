/*
 * Routes a request to the request queue of the activity that owns it, picking the overload from
 * the activity's runtime type. The Context overload tests the four supported activity classes in a
 * fixed order and casts to the first match. Each typed overload forwards directly to that
 * activity's addRequestToQueue.
 */
package com.minebex.android.bridge.netlibrary;

import android.content.Context;

import com.minebex.android.bridge.activity.BridgeBaseActivity;
import com.minebex.android.bridge.activity.BridgeBaseShareActivity;
import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.frame.BridgeFrameActivity;
import com.valsaro.minebex.net.RequestGuard;

public class BridgeRequestManager extends RequestGuard {

    private static final String TAG = "BridgeRequestManager";

    public BridgeRequestManager() {
        super();
    }

    /**
     * If one listed class extends another, the earlier check wins, so the order of these tests
     * decides which overload runs.
     */
    public static void addRequest(Context context, BridgeBaseApiRequest request) {
        if (context instanceof BridgeBaseShareActivity) {
            addRequest((BridgeBaseShareActivity) context, request);
        } else if (context instanceof BridgeBaseSwipeBackActivity) {
            addRequest((BridgeBaseSwipeBackActivity) context, request);
        } else if (context instanceof BridgeBaseActivity) {
            addRequest((BridgeBaseActivity) context, request);
        } else if (context instanceof BridgeFrameActivity) {
            addRequest((BridgeFrameActivity) context, request);
        } else {
            // Any other Context, such as the application context or null (instanceof is false for
            // null), ends here with an IllegalArgumentException.
            throw new IllegalArgumentException("BridgeRequestManager 遇到了不支持的Aciticity");
        }
    }

    public static void addRequest(BridgeBaseShareActivity activity, BridgeBaseApiRequest request) {
        activity.addRequestToQueue(request);
    }

    public static void addRequest(BridgeBaseSwipeBackActivity activity, BridgeBaseApiRequest request) {
        activity.addRequestToQueue(request);
    }

    public static void addRequest(BridgeBaseActivity activity, BridgeBaseApiRequest request) {
        activity.addRequestToQueue(request);
    }

    public static void addRequest(BridgeFrameActivity activity, BridgeBaseApiRequest request) {
        activity.addRequestToQueue(request);
    }
}
