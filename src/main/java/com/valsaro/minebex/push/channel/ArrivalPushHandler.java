/*
 * Forwards each parsed arrival message, already reported by the base handler, to the registered
 * push handler with the application context; with no handler registered, the message is dropped.
 */
package com.valsaro.minebex.push.channel;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.push.PushManager2;

public final class ArrivalPushHandler extends BasePushHandler {
    public ArrivalPushHandler(int channelId) {
        super(channelId);
    }

    @Override
    protected final void handleModel(NotificationModel model) throws Exception {
        if (PushManager2.handler != null) {
            PushManager2.handler.processPush(AppGlobals.getApplication(), model);
        }
    }
}
