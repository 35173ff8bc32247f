/*
 * BroadcastReceiver whose onReceive takes no action on the context or intent it is given.
 */
package fm.qingting.sdk.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QTConnectivityReceiver extends BroadcastReceiver {

	public QTConnectivityReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
