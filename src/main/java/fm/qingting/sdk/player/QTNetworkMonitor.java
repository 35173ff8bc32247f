/*
 * Turns Android connectivity broadcasts into three event codes and passes each one first to the
 * QTPlayerManager singleton and then, if set, to the static listener. onReceive chooses among
 * disconnect, failover type change and connect from the intent extras. It reads the network type
 * from the intent on API 17 and up, and from the active network on older versions. The static
 * isNetworkAvailable answers on demand from ConnectivityManager, while the singleton keeps an
 * application context for the instance form.
 */
package fm.qingting.sdk.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class QTNetworkMonitor extends BroadcastReceiver {
    public static final int EVENT_NETWORK_CONNECT = 0;
    public static final int EVENT_NETWORK_DISCONNECT = 1;
    public static final int EVENT_NETWORK_TYPE_CHANGE = 2;

    private static QTNetworkMonitor instance;
    /** The player of the older generation (QTPlayer.init) that is told of each event too. */
    private static INetworkEventListener player;
    private Context context;

    /**
     * The first caller's context decides, and later calls ignore their argument. Storing the
     * application context keeps an Activity from being held by the static instance.
     */
    public static synchronized QTNetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new QTNetworkMonitor();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Writes a static field, so the listener is shared by every instance, including monitors built
     * with the constructor.
     */
    public void setPlayer(INetworkEventListener listener) {
        player = listener;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(context);
    }

    /**
     * The manager is notified unconditionally, and it acts only on connect and disconnect, so a
     * type change reaches only the listener in practice.
     */
    private static void report(int event, Object attach) {
        QTPlayerManager.getInstance().onNetworkEvent(event, attach);
        if (player != null) {
            player.onNetworkEvent(event, attach);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean offline = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        // With no connectivity, a non-null other-network extra means the system is failing over,
        // so the disconnect is held back and a following broadcast reports the new network.
        if (offline) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
            if (networkInfo == null) {
                report(EVENT_NETWORK_DISCONNECT, null);
            }
        } else {
            int networkType;
            // Android SDK level before 17 does not have EXTRA_NETWORK_TYPE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                networkType = info == null ? -1 : info.getType();
            }
            // A type of -1, from a missing extra or no active network, produces no event at all.
            if (networkType >= 0) {
                boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                if (isFailover) {
                    report(EVENT_NETWORK_TYPE_CHANGE, networkType);
                } else {
                    report(EVENT_NETWORK_CONNECT, networkType);
                }
            }
        }
    }
}
