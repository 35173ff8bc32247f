/*
 * Receives the player core service binder, wraps it as IQTPlayerCoreInterface and wires it into
 * the given QTPlayerManager. It registers the manager's event handler, copies the debug flag,
 * calls init and registers a network monitor for connectivity broadcasts. The result code is 200
 * when the binder could be wrapped and 1 otherwise, and it is handed to the callback on the
 * manager's handler. The manager's handler and context must therefore be set before the service is
 * bound.
 */
package fm.qingting.sdk.player;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;

import fm.qingting.common.QTPlayerEvent;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTResponse;

public class QTPlayerManager$1 implements ServiceConnection {
    private QTPlayerManager manager;
    final QTCallback callback;


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        IQTPlayerCoreInterface iin = IQTPlayerCoreInterface.Stub.asInterface(service);
        final QTResponse response = new QTResponse(null);
        if (iin != null) {
            manager.playerCore = iin;
            QTPlayerEvent.logDebug(manager, "iin not null");
            // A RemoteException here or from init is only printed, and the response still reports
            // 200.
            try {
                manager.playerCore.registerHandler(manager.new NativePlayerEventHandler());
                manager.playerCore.setDebugMode(QTPlayerEvent.debugEnabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            try {
                manager.playerCore.init();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // register network monitor
            manager.networkMonitor = new QTNetworkMonitor();
            manager.context.registerReceiver(manager.networkMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            response.setResultCode(200);
        } else {
            QTPlayerEvent.logError(manager, "iin is null");
            response.setResultCode(1);
        }

        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onQTCallback(response);
                }
            }
        });
    }

    public QTPlayerManager$1(QTPlayerManager manager,
                             final QTCallback callback) {

        this.manager = manager;
        this.callback = callback;
    }


    /**
     * Nothing is cleared here, so playerCore keeps the old interface after the service goes away.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
