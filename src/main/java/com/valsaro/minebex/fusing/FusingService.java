/*
 * Service whose start runs FusingManager.doFusing, which does the cleaning on its own thread;
 * START_NOT_STICKY means the system does not recreate it after killing the process, and binding
 * returns no binder.
 */
package com.valsaro.minebex.fusing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.Logger;

/**
 * 单独的熔断service
 */
public class FusingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("FusingManager", " FusingService onStartCommand ---------------    ");
        FusingManager.doFusing();
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
