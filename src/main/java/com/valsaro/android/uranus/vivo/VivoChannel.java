/*
 * Adapts the vivo PushClient SDK to PushChannel as one shared anonymous instance with no fields of
 * its own; each call fetches the client for the application context. initPush falls back to
 * PushRouter.startDefault() when the device is unsupported or initialization throws; otherwise it
 * initializes the client and turns push on. Alias, tag and turn-off calls report asynchronously
 * through IPushActionListener, which only logs non-zero states. Unlike the OPPO channel, nothing
 * here delivers a token to PushRouter's callbacks.
 */
package com.valsaro.android.uranus.vivo;

import android.content.Context;

import com.valsaro.android.uranus.PushRouter;
import com.valsaro.android.uranus.PushRouter.PushChannel;
import com.valsaro.android.uranus.UranusLog;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public final class VivoChannel {
    public static final PushChannel CHANNEL = new PushChannel() {

        @Override
        public void initPush(Context context) {
            try {
                // Unsupported devices switch the router to channel 0 and initialize Getui, leaving
                // vivo uninitialized.
                if (!PushClient.getInstance(context.getApplicationContext()).isSupport()) {
                    PushRouter.startDefault(context.getApplicationContext());
                } else {
                    // initialize() runs before turnOnPush() on the same client. An exception from
                    // either reaches the catch below and triggers the same fallback.
                    PushClient.getInstance(context.getApplicationContext()).initialize();
                    PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            // State 0 means success. Any other value is only logged, and no
                            // fallback follows.
                            if (state != 0) {
                                UranusLog.d(new StringBuilder("打开push异常[").append(state).append("]").toString());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back only for Exception subclasses, and the stack trace goes to standard
                // error rather than to UranusLog.
                PushRouter.startDefault(context.getApplicationContext());
            }
        }

        @Override
        public void stopPush(Context context) {
            // Stopping is the same as turning push off, so unbindAliasExclusive() from another
            // channel turns vivo push off rather than unregistering it.
            turnOffPush2(context);
        }

        @Override
        public String getRegistrationId(Context context) {
            // This call has no try block, so an SDK exception propagates through
            // PushRouter.getRegistrationId() to its caller.
            return PushClient.getInstance(context.getApplicationContext()).getRegId();
        }

        @Override
        public void setTag(Context context, String tag) {
            try {
                // Tags are sent as a vivo topic. A non-zero state is only logged.
                PushClient.getInstance(context.getApplicationContext()).setTopic(tag, new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            UranusLog.d(new StringBuilder("设置标签异常[").append(state).append("]").toString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void bindAlias(Context context, String alias) {
            try {
                // Aliases bound through PushRouter go straight to the vivo SDK, separate from the
                // messages and tokens handed to callbacks on the worker thread.
                PushClient.getInstance(context.getApplicationContext()).bindAlias(alias, new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            UranusLog.d(new StringBuilder("设置别名异常[").append(state).append("]").toString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void unbindAlias(Context context, String alias) {
            try {
                // Mirrors bindAlias: a failure is only logged with its state code and is never
                // retried.
                PushClient.getInstance(context.getApplicationContext()).unBindAlias(alias, new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            UranusLog.d(new StringBuilder("取消别名异常[").append(state).append("]").toString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void turnOffPush2(Context context) {
            try {
                // Both stopPush and PushRouter.turnOffPush() end here, and a failure only produces
                // a log line.
                PushClient.getInstance(context.getApplicationContext()).turnOffPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            UranusLog.d(new StringBuilder("关闭push异常[").append(state).append("]").toString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
