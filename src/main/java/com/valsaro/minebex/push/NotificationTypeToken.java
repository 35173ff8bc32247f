/*
 * A Gson type token for NotificationModel that keeps a reference to the DefaultPushHandler passed
 * to its constructor.
 */
package com.valsaro.minebex.push;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.NotificationModel;

public final class NotificationTypeToken extends TypeToken<NotificationModel> {
    private DefaultPushHandler owner;

    public NotificationTypeToken(DefaultPushHandler DefaultPushHandler) {
        owner = DefaultPushHandler;
    }
}
