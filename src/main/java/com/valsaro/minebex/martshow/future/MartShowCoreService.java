/*
 * Android service whose onBind returns null, so a client that binds to it gets no interface to
 * call.
 */
package com.valsaro.minebex.martshow.future;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class MartShowCoreService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
