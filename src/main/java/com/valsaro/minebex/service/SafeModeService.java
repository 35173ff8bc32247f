/*
 * Declares a service that returns no binder, so clients cannot bind to it.
 */
package com.valsaro.minebex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 安全模式启动的service类
 *
 */
public class SafeModeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
