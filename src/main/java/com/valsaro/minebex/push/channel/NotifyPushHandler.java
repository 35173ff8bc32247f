/*
 * Hands each parsed notification message, after the base class has reported it, to the registered
 * push handler with the application context; nothing happens if none is registered.
 */
package com.valsaro.minebex.push.channel;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.push.PushManager2;

public final class NotifyPushHandler extends BasePushHandler {

    public NotifyPushHandler(int channelId) {
        super(channelId);
    }

    @Override
    protected final void handleModel(NotificationModel model) throws Exception {
        if (PushManager2.handler != null) {
            PushManager2.handler.processPush(AppGlobals.getApplication(), model);
        }
    }
}
