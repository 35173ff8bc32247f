/*
 * Wraps the Xinge push SDK as a PushChannel. initPush registers the device. On success, the token
 * is kept in pushToken and handed to PushRouter.unbindAliasExclusive as channel 4; on a callback
 * failure or a thrown error, PushRouter.startDefault runs instead. Alias binding and unbinding
 * reuse registerPush with an account or "*", stopping unregisters the device, and every SDK call
 * only logs a throwable.
 */
package com.valsaro.android.uranus.xg;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.android.uranus.PushRouter.PushChannel;
import com.valsaro.android.uranus.UranusLog;

/**
 * 信鸽推送通道
 */
public final class XingeChannel {

    public static final PushChannel CHANNEL = new PushChannel() {
        // This stays null until a registerPush success sets it; the alias registrations in
        // aliasCallback never change it.
        String pushToken = null;

        @Override
        public String getRegistrationId(Context context) {
            // 注册成功之前为 null
            return pushToken;
        }

        @Override
        public void initPush(final Context context) {
            try {
                // The application context is passed, so the SDK keeps no reference to a
                // short-lived Activity.
                XGPushManager.registerPush(context.getApplicationContext(), new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        // String.valueOf turns a null data into the string "null", not a null
                        // token.
                        pushToken = String.valueOf(data);
                        // 停止其他通道，token 交给信鸽通道注册的回调
                        PushRouter.unbindAliasExclusive(context.getApplicationContext(), 4, pushToken);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        UranusLog.d(new StringBuilder("注册失败code=").append(errCode).append(",msg=").append(msg).toString());
                        // A callback failure and a throw from registerPush both reach
                        // startDefault, so each failed registration takes one of these two paths.
                        PushRouter.startDefault(context.getApplicationContext());
                    }
                });
            } catch (Throwable e) {
                UranusLog.e(e);
                PushRouter.startDefault(context.getApplicationContext());
            }
        }

        @Override
        public void stopPush(Context context) {
            // Here stopPush and turnOffPush2 behave the same: both unregister from Xinge.
            turnOffPush2(context);
        }

        @Override
        public void setTag(Context context, String tag) {
            try {
                XGPushManager.setTag(context.getApplicationContext(), tag);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void bindAlias(Context context, String alias) {
            try {
                // 以账号注册即绑定别名
                XGPushManager.registerPush(context.getApplicationContext(), alias, aliasCallback);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void unbindAlias(Context context, String alias) {
            try {
                // 以 "*" 注册即解除别名
                XGPushManager.registerPush(context.getApplicationContext(), "*", aliasCallback);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void turnOffPush2(Context context) {
            try {
                XGPushManager.unregisterPush(context.getApplicationContext());
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        // bindAlias and unbindAlias share this callback. It only logs, so a failed alias change is
        // neither retried nor reported to the caller.
        private final XGIOperateCallback aliasCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                UranusLog.d("别名操作成功");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                UranusLog.d(new StringBuilder("别名操作失败code=").append(errCode).append(",msg=").append(msg).toString());
            }
        };
    };
}
