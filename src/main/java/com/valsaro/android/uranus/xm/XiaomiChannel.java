/*
 * Wraps the Xiaomi MiPush SDK as a PushChannel, mapping each channel operation to one MiPushClient
 * call on the application context. Registration passes the appId and appKey held by XiaomiPush,
 * which are null if register was never called. Each call catches any throwable and only logs it,
 * so failures never reach the caller.
 */
package com.valsaro.android.uranus.xm;

import android.content.Context;

import com.valsaro.android.uranus.PushRouter.PushChannel;
import com.valsaro.android.uranus.UranusLog;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送通道，appId、appKey 由 {@link XiaomiPush#register} 设置
 */
public final class XiaomiChannel {

    public static final PushChannel CHANNEL = new PushChannel() {

        @Override
        public String getRegistrationId(Context context) {
            try {
                return MiPushClient.getRegId(context.getApplicationContext());
            } catch (Throwable e) {
                UranusLog.e(e);
            }
            // This is reached only when getRegId throws; otherwise the SDK's value is returned as
            // is.
            return null;
        }

        @Override
        public void initPush(Context context) {
            try {
                MiPushClient.registerPush(context.getApplicationContext(), XiaomiPush.appId, XiaomiPush.appKey);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void stopPush(Context context) {
            try {
                MiPushClient.unregisterPush(context.getApplicationContext());
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void setTag(Context context, String tag) {
            try {
                // setTag subscribes to a MiPush topic named by the tag.
                MiPushClient.subscribe(context.getApplicationContext(), tag, null);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void bindAlias(Context context, String alias) {
            try {
                MiPushClient.setAlias(context.getApplicationContext(), alias, null);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void unbindAlias(Context context, String alias) {
            try {
                MiPushClient.unsetAlias(context.getApplicationContext(), alias, null);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void turnOffPush2(Context context) {
            try {
                // Unlike stopPush, which unregisters, this only pauses push and leaves the
                // registration in place.
                MiPushClient.pausePush(context.getApplicationContext(), null);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }
    };
}
