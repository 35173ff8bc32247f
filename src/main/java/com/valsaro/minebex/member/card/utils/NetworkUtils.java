/*
 * Reads all NetworkInfo entries from the system ConnectivityManager, returning an empty array when
 * the manager reports none.
 */
package com.valsaro.minebex.member.card.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	
	public static NetworkInfo[] getAllNetworkInfo(final Context context)  {
		NetworkInfo[] networkInfos = null;
		final ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager != null) {	
			try {
				networkInfos = manager.getAllNetworkInfo();
				if(networkInfos == null){
					networkInfos = new NetworkInfo[0];
				}
			} catch(Exception ex) {
				// Null here, as when the manager is missing, tells callers that no result could be
				// obtained, which is distinct from an empty array.
				networkInfos = null;
			}
		} 
		
		return networkInfos;
	}
}
