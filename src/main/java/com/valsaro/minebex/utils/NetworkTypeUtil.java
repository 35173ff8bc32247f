/*
 * Classifies the active network into an int code and caches it in a static field. The codes are 0
 * for no usable network, 1 for Wi-Fi, 3 to 6 for mobile data named by APN, and 7 for anything
 * else. For mobile data, the user field of the preferred APN is tried first, then the network's
 * extra info. isWifiConnected and isNetworkConnected skip the cache and scan every network on each
 * call.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

public final class NetworkTypeUtil {

    /**
     * Content URI of the preferred APN row in the system telephony provider.
     */
    private static Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * -1 means nothing is cached; detectNetworkType never returns -1 because it maps that to 7.
     */
    private static int cachedNetworkType = -1;

    public static int getNetworkType(Context context) {
        return detectNetworkType(context, false);
    }

    public static int detectNetworkType(Context context, boolean forceInvalidateCache) {
        // Without forceInvalidateCache the first result is returned forever, so getNetworkType
        // doesn't see later network changes.
        if (cachedNetworkType != -1 && !forceInvalidateCache) {
            return cachedNetworkType;
        }

        // The cache is reset first, so a detection that matches nothing ends at 7 rather than the
        // stale value.
        cachedNetworkType = -1;

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // A null or unavailable active network gives 0.
        if (info != null && info.isAvailable()) {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                // 判别为 Wifi
                cachedNetworkType = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // 查询首选 APN 的用户名，判断电信 ctwap / ctnet
                try {
                    // Reading this provider can throw, for example for lack of permission. Any
                    // failure in this block leaves the value at -1, so the extra-info check runs
                    // next.
                    Cursor cursor =
                            context.getContentResolver()
                                    .query(preferredApnUri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String userString = cursor.getString(cursor.getColumnIndex("user"));

                        if (!TextUtils.isEmpty(userString)) {
                            if (userString.startsWith("ctwap")) {
                                // 中国电信 ctwap
                                cachedNetworkType = 5;
                            } else if (userString.startsWith("ctnet")) {
                                // 中国电信 ctnet
                                cachedNetworkType = 6;
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception ignored) {
                }

                try {
                    // The APN name is consulted only when the preferred APN's user field matched
                    // neither prefix.
                    if (cachedNetworkType == -1) {
                        // 查询 apn 信息
                        String apn = info.getExtraInfo();

                        if (apn != null) {
                            // Lowercasing first lets "CMWAP" and "cmwap" both map to 3.
                            apn = apn.toLowerCase();
                            if (TextUtils.equals(apn, "cmwap")
                                    || TextUtils.equals(apn, "3gwap")
                                    || TextUtils.equals(apn, "uniwap")) {
                                cachedNetworkType = 3;
                            } else if (TextUtils.equals(apn, "cmnet")
                                    || TextUtils.equals(apn, "3gnet")
                                    || TextUtils.equals(apn, "uninet")) {
                                cachedNetworkType = 4;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            cachedNetworkType = 0;
        }

        // Mobile data with an unrecognized APN, and network types other than Wi-Fi and mobile, end
        // here as 7.
        if (cachedNetworkType == -1) {
            cachedNetworkType = 7;
        }
        return cachedNetworkType;
    }

    /**
     * Returns true if any network in the CONNECTED state has the type name "WIFI", compared
     * without case. A missing service or a SecurityException gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conn =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return false;
        }

        boolean isWifiConnected = false;
        try {
            android.net.NetworkInfo[] infos = conn.getAllNetworkInfo();
            if (infos == null) {
                return false;
            }
            for (android.net.NetworkInfo info : infos) {
                if (NetworkInfo.State.CONNECTED == info.getState()) {
                    if (info.getTypeName().equalsIgnoreCase("WIFI")) isWifiConnected = true;
                }
            }
        } catch (SecurityException ignored) {
        }
        return isWifiConnected;
    }

    /**
     * Returns true on the first network in the CONNECTED state. A missing service, a null array or
     * any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return false;
        }

        try {
            android.net.NetworkInfo[] infos = conn.getAllNetworkInfo();
            if (infos == null) {
                return false;
            }
            for (android.net.NetworkInfo info : infos) {
                if (NetworkInfo.State.CONNECTED == info.getState()) {
                    return true;
                }
            }

        } catch (Exception ignored) {
        }

        return false;
    }
}
