/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves. Push is not rebuilt: nothing is registered, so a
 * registration callback is told it failed, and tags go nowhere.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    /** The error code a callback gets: there is no push service to register with. */
    public static final int ERROR_NO_PUSH_SERVICE = -1;

    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_PUSH_SERVICE, "no push service");
        }
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_PUSH_SERVICE, "no push service");
        }
    }

    public static void unregisterPush(Context context) {
    }

    public static void setTag(Context context, String tagName) {
    }

    public static void deleteTag(Context context, String tagName) {
    }
}
