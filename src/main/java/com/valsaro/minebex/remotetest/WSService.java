/*
 * An Android service owns one RemoteWebSocketClient pointed at the URL stored by setServerUrl.
 * Each start command calls tryToConnect. It builds a new client only when none exists or the old
 * one is neither open nor closing, then sets the floating button to connecting and connects. The
 * client reports connection changes back through a WeakHandler, and handleMessage forwards them to
 * FloatButtonManager. onDestroy closes the client if it is open.
 */
package com.valsaro.minebex.remotetest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.valsaro.minebex.remotetest.floatbutton.FloatButtonView;
import com.valsaro.minebex.remotetest.network.RemoteWebSocketClient;
import com.valsaro.minebex.remotetest.support.FloatButtonManager;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.WeakHandler;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 使用WebSocket建立长连接的service，不使用push实现。
 */
public class WSService extends Service implements WeakHandler.MessageListener {

    private LocalBinder binder = new LocalBinder();

    /**
     * This field is static so the connect panel can set it before the service exists. It stays
     * null until setServerUrl is called.
     */
    private static String url;

    private RemoteWebSocketClient client;

    private WeakHandler messageHandler = new WeakHandler(this);

    public static void setServerUrl(String ip, String port, String deviceName) {
        url = String.format("ws://%s:%s/app/remote/connect/%s", ip, port, deviceName);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        tryToConnect();
        // START_STICKY lets the system recreate the service after it is killed and call
        // onStartCommand again, which retries the connection.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an open client is closed here; a client that is still connecting is not touched.
        if (client != null && client.isOpen()) {
            client.close();
        }
    }

    /**
     * 尝试连接
     */
    private void tryToConnect() {
        try {
            URI uri = new URI(url);
            boolean connectAvailable = true;
            // A client that is open or closing is kept and a short toast is shown, so a live
            // connection is never replaced by a second one.
            if (client != null && !client.isAvailable()) {
                connectAvailable = false;
                ToastUtils.showShortToast("\u8bf7\u5148\u65ad\u5f00\u5f53\u524d\u8fde\u63a5");
            }
            if (connectAvailable) {
                client = new RemoteWebSocketClient(uri, this, messageHandler);
            }
        } catch (URISyntaxException e) {
            ErrorHandler.handleException(e);
        }
        // The connection starts only for a client that is neither open nor closing, and the button
        // state is set to connecting before the handshake begins.
        if (client != null && client.isAvailable()) {
            FloatButtonManager.setState(FloatButtonView.STATE_CONNECTING);
            client.connect();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The value 1 is the code RemoteWebSocketClient.sendStatus uses, and arg1 carries a
        // FloatButtonView state constant.
        if (msg.what == 1) {
            FloatButtonManager.setState(msg.arg1);
        }
    }

    /**
     * onBind returns this binder, which captures the enclosing service instance.
     */
    public final class LocalBinder extends Binder {

        private WSService service;

        public LocalBinder() {
            service = WSService.this;
        }
    }

}
