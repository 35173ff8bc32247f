/*
 * A second Gson type token for NotificationModel that keeps a reference to the DefaultPushHandler
 * passed to its constructor.
 */
package com.valsaro.minebex.push;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.NotificationModel;

public final class NotificationTypeTokenSecond extends TypeToken<NotificationModel> {
    private DefaultPushHandler owner;

    public NotificationTypeTokenSecond(DefaultPushHandler DefaultPushHandler) {
        owner = DefaultPushHandler;
    }
}
