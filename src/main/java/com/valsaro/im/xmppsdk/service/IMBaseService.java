/*
 * An abstract base for Android services that, while the service exists, listens on the app-local
 * broadcast bus for seven connection-state actions and hands them to an IMEventReceiver built
 * around this service, which is the IMEventListener. onCreate creates the receiver and registers
 * it; onDestroy unregisters that same receiver before the service is torn down. Binding returns no
 * binder, so clients cannot bind.
 */
package com.valsaro.im.xmppsdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.broadcast.IMEventReceiver;

public abstract class IMBaseService extends Service implements IMEventListener {
    private final static String TAG = "IMBaseService";
    private IMEventReceiver imEventReceiver;

    public IMBaseService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "called onBind()");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "called onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "called onRebind()");
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "called onCreate()");
        super.onCreate();
        // The receiver has to exist before registration, because registerBroadCasetReceiver passes
        // this field to LocalBroadcastManager and onDestroy unregisters the same instance.
        imEventReceiver = new IMEventReceiver(this);
        registerBroadCasetReceiver();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "called onDestroy()");
        unregisterBroadCasetReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "called onStartCommand()");
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents are delivered.
        return Service.START_NOT_STICKY;
    }

    private void registerBroadCasetReceiver() {
        IntentFilter imIntentFilter = new IntentFilter();
        // Only these exact action strings reach the receiver, so a sender must use the same
        // spelling, including "IM_reconnectiong".
        imIntentFilter.addAction("IM_authenticated");
        imIntentFilter.addAction("IM_onconnect");
        imIntentFilter.addAction("IM_disconnect_error");
        imIntentFilter.addAction("IM_reconnectiong");
        imIntentFilter.addAction("IM_badToken");
        imIntentFilter.addAction("IM_disconnect");
        imIntentFilter.addAction("IM_logining");
        LocalBroadcastManager.getInstance(this).registerReceiver(imEventReceiver, imIntentFilter);
        Log.d(TAG, "register imEventReceiver");
    }

    private void unregisterBroadCasetReceiver() {
        Log.d(TAG, "unregister imEventReceiver");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imEventReceiver);
    }
}
