/*
 * Receives broadcasts but ignores them, since onReceive is empty and does nothing with any intent.
 */
package fm.qingting.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogDBBroadcastReceiver
        extends BroadcastReceiver {


    public LogDBBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
