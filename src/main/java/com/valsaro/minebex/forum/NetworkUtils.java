/*
 * Classifies connectivity as none, wifi or other by querying ConnectivityManager for the active
 * network. getNetworkType first checks availability, then reads the active network again to tell
 * wifi apart. isWifi is a comparison against that result.
 */
package com.valsaro.minebex.forum;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 是否是连接着wifi的
     */
    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 1;
    }

    /**
     * 获取相应的网络类型. 0 没有网络. 1 wifi. 2 移动网络.
     */
    public static int getNetworkType(Context context) {
        int flag = 0;
        // Only an active network that reports isAvailable() gets past this check, so a missing
        // service or no active network gives 0.
        if (isNetworkAvailable(context)) {
            final ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // A null result on this second lookup is counted as 2, not 0.
            if (networkInfo == null) {
                flag = 2;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                flag = 1;
            } else {
                flag = 2;
            }

        }
        return flag;
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getSystemService can return null, and that case counts as no network.
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isAvailable()) {
                return true;
            }
        }

        return false;
    }

}
