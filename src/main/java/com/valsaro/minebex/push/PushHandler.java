/*
 * The contract for push handling: processPush acts on a received notification and may throw, and
 * onPushClicked reacts to a tap on one.
 */
package com.valsaro.minebex.push;

import android.content.Context;

import com.valsaro.minebex.model.NotificationModel;

/**
 * 处理推送
 */
public interface PushHandler {
    void processPush(Context context, NotificationModel notification) throws Exception;

    void onPushClicked(NotificationModel notification);
}
