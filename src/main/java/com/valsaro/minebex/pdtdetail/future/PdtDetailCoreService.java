/*
 * Declares a service with no behaviour of its own; onBind returns null, so a binding client
 * receives no IBinder.
 */
package com.valsaro.minebex.pdtdetail.future;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class PdtDetailCoreService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
