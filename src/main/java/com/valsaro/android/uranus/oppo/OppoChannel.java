/*
 * Adapts the HeytapPushManager SDK to PushChannel as one shared anonymous instance that holds the
 * application context and the latest token. initPush initializes the SDK and registers with the
 * app key and secret from OppoConfig, and the result arrives later in callback. On success the
 * token is stored and passed to PushRouter.unbindAliasExclusive(), which stops the other channels.
 * A failed registration, an unsupported device or an exception during init switches the router to
 * channel 0 through startDefault().
 */
package com.valsaro.android.uranus.oppo;

import android.content.Context;

import com.valsaro.android.uranus.PushRouter;
import com.valsaro.android.uranus.PushRouter.PushChannel;
import com.valsaro.android.uranus.UranusLog;

public final class OppoChannel {
    public static final PushChannel CHANNEL = new PushChannel() {
        // Captured in initPush and reused by the callback, which receives no context of its own.
        Context context;
        // Null until onRegister reports success, and reset to null by a successful onUnRegister;
        // getRegistrationId returns it as it stands.
        String pushToken = null;

        @Override
        public void initPush(Context context) {
            try {
                // The context is stored before any SDK call, so both the callback and the catch
                // block's fallback can use it.
                this.context = context.getApplicationContext();
                com.heytap.msp.push.HeytapPushManager.init(this.context, false);
                if (com.heytap.msp.push.HeytapPushManager.isSupportPush()) {
                    // 注册状态回调
                    com.heytap.msp.push.HeytapPushManager.register(this.context, OppoConfig.getAppKey(),
                            OppoConfig.getAppSecret(), callback);
                } else {
                    // Unsupported devices fall back synchronously: startDefault() sets the
                    // router's channel to 0 and initializes Getui instead.
                    PushRouter.startDefault(this.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                PushRouter.startDefault(this.context);
            }
        }

        @Override
        public void stopPush(Context context) {
            try {
                // Registration is undone through the SDK; a successful result later clears
                // pushToken in onUnRegister.
                com.heytap.msp.push.HeytapPushManager.unRegister();
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public String getRegistrationId(Context context) {
            return pushToken;
        }

        @Override
        public void setTag(Context context, String tag) {
        }

        @Override
        public void bindAlias(Context context, String alias) {
        }

        @Override
        public void unbindAlias(Context context, String alias) {
        }

        @Override
        public void turnOffPush2(Context context) {
            try {
                // turnOffPush() reaches this pause, whereas stopPush unregisters instead.
                com.heytap.msp.push.HeytapPushManager.pausePush();
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        // Created together with the instance, before any initPush call, so register() always
        // receives a non-null callback.
        private final com.heytap.msp.push.callback.ICallBackResultService callback =
                new com.heytap.msp.push.callback.ICallBackResultService() {

                    @Override
                    public void onRegister(int code, String msg) {
                        // Only code 0 counts as success. For example, code 0 with msg carrying the
                        // token stores it and hands it on, while any other code logs and falls
                        // back to channel 0.
                        if (code == 0) {
                            pushToken = msg;
                            // Stops every other channel and queues the OPPO token for the callback
                            // registered for channel 2. Nothing happens if no callback is registered.
                            PushRouter.unbindAliasExclusive(context, 2, pushToken);
                        } else {
                            UranusLog.d(new StringBuilder("注册失败code=").append(code).append(",msg=").append(msg).toString());
                            PushRouter.startDefault(context);
                        }
                    }

                    @Override
                    public void onUnRegister(int code) {
                        // Non-zero codes leave the stored token in place.
                        if (code == 0) {
                            pushToken = null;
                        }
                    }

                    @Override
                    public void onSetPushTime(int code, String message) {
                        UranusLog.d(new StringBuilder("SetPushTimecode=").append(code).append(",result:").append(message).toString());
                    }

                    @Override
                    public void onGetPushStatus(int code, int status) {
                        // Both values must be 0 for the state to count as normal. Either way, only
                        // a debug message is logged.
                        if (code == 0 && status == 0) {
                            UranusLog.d(new StringBuilder("Push状态正常code=").append(code).append(",status=").append(status).toString());
                        } else {
                            UranusLog.d(new StringBuilder("Push状态错误code=").append(code).append(",status=").append(status).toString());
                        }

                    }

                    @Override
                    public void onGetNotificationStatus(int code, int status) {
                        if (code == 0 && status == 0) {
                            UranusLog.d(new StringBuilder("通知状态正常code=").append(code).append(",status=").append(status).toString());
                        } else {
                            UranusLog.d(new StringBuilder("通知状态错误code=").append(code).append(",status=").append(status).toString());
                        }
                    }
                };
    };
}
