/*
 * Starts a service through the given context and returns its ComponentName, or null when the
 * context or intent is null or startService throws; a thrown exception is only logged.
 */
package com.valsaro.minebex.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 启动 Service. 系统不允许启动时 (如 App 在后台) 只记日志, 不抛给调用方.
 */
public final class ServiceLauncher {

    private ServiceLauncher() {
    }

    public static ComponentName startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        try {
            return context.startService(intent);
        } catch (Exception e) {
            Logger.logThrowable("ServiceLauncher", e);
            return null;
        }
    }
}
