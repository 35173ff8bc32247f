/*
 * Treats any message on this channel as a signal to refresh remote configuration; no field of the
 * payload is read here.
 */
package com.valsaro.minebex.push.channel;

import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.model.NotificationModel;

public final class ConfigPushHandler extends BasePushHandler {


    public ConfigPushHandler(int channelId) {
        super(channelId);
    }

    @Override
    protected final void handleModel(NotificationModel model) throws Exception {
        ConfigPoller.getInstance().fetchConfig();
    }
}
