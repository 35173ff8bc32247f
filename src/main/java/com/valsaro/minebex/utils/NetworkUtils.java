/*
 * Works out the device's current network kind, plus simple wifi and any-network connection checks.
 * getNetworkType keeps its result in a static cache that stays valid until a caller asks for a
 * real-time lookup. For a mobile connection it first reads the preferred APN's user column and
 * then, only if that gave no answer, the connection's extra info. Any lookup that matches no known
 * value ends as N_UNKNOWN. The two boolean checks do not use the cache and scan every network the
 * ConnectivityManager reports.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class NetworkUtils {

    /**
     * -1 means "not yet computed"; every finished lookup replaces it with one of the N_ constants.
     */
    private static int cachedNetworkType = -1;

    public static final int N_RETURN = 0;
    public static final int N_WIFI = 1;
    public static final int N_3GWAP = 3;
    public static final int N_3GNET = 4;
    public static final int N_3G = 5;
    public static final int N_2G = 6;
    public static final int N_UNKNOWN = 7;
    /**
     * Content provider row for the preferred APN; its "user" column is what the carrier check
     * below matches on.
     */
    public static Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * 获取网络类型
     * 0-无网络 1-wifi 5-电信wap网络 6-电信net网络 3-移动wap 4-移动非wap
     */
    public static int getNetworkType(Context ctx) {
        return getNetworkType(ctx, false);
    }

    /**
     * 0-无网络
     * 1-wifi
     * 5-电信wap网络
     * 6-电信net网络
     * 3-移动wap
     * 4-移动非wap
     * 7-未知
     *
     * @param realTime 是否实时获取
     */
    public static int getNetworkType(Context ctx, boolean realTime) {
        // The cached value is served unless realTime is set, so a network change goes unseen until
        // some caller passes true.
        if (cachedNetworkType != -1 && !realTime)
            return cachedNetworkType;

        // Resetting first lets the later checks treat -1 as "no branch has decided yet".
        cachedNetworkType = -1;
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing or unavailable active network gives N_RETURN (0) right away, with no APN or
        // extra-info lookup.
        if (info != null && info.isAvailable()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                Log.i("", "=====================>wifi网络");
                cachedNetworkType = N_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                //电信wap网络，单独判断
                try {
                    // Any exception from the query or the column reads is swallowed, leaving the
                    // cache at -1 so the extra-info check still runs.
                    Cursor c = ctx.getContentResolver().query(
                            PREFERRED_APN_URI, null, null, null, null);
                    if (c != null) {
                        c.moveToFirst();
                        String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            Log.i("", "=====================>代理："
                                    + c.getString(c.getColumnIndex("proxy")));
                            // A user starting with "ctwap" gives 5 (N_3G) and one starting with
                            // "ctnet" gives 6 (N_2G); any other non-empty user leaves -1.
                            if (user.startsWith("ctwap")) {
                                Log.i("", "=====================>电信wap网络");
                                cachedNetworkType = N_3G;
                            } else if (user.startsWith("ctnet")) {
                                cachedNetworkType = N_2G;
                            }

                        }
                        c.close();
                    }
                } catch (Exception e) {
                }
                //此处用extra info判断区分移动wap和net
                try {
                    // Runs only when the APN check decided nothing, so an APN match always wins
                    // over extra info.
                    if (cachedNetworkType == -1) {
                        String extraInfo = info.getExtraInfo();
                        Log.i("", "netMode ================== " + extraInfo);
                        if (extraInfo != null) {
                            String netMode = extraInfo.toLowerCase();

                            // Matching is on the lower-cased string, so "CMWAP" counts too; the
                            // three wap names give N_3GWAP (3) and the three net names give
                            // N_3GNET (4).
                            if (netMode.equals("cmwap") || netMode.equals("3gwap") || netMode.equals("uniwap")
                                    || netMode.equals("cmnet") || netMode.equals("3gnet") || netMode.equals("uninet")) {
                                if (netMode.equals("cmwap") || netMode.equals("3gwap") || netMode.equals("uniwap")) {
                                    Log.i("", "=====================>移动联通wap网络");
                                    cachedNetworkType = N_3GWAP;
                                } else {
                                    cachedNetworkType = N_3GNET;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        } else {
            Log.i("", "=====================>无网络");
            cachedNetworkType = N_RETURN;
        }
        // Reached when the network is up but no rule matched, for example a mobile link whose
        // extra info is null; the result is then 7.
        if (cachedNetworkType == -1) {
            cachedNetworkType = N_UNKNOWN;
        }
        return cachedNetworkType;
    }

    /**
     * True if any reported network is CONNECTED and has the type name "WIFI" in any case; a
     * SecurityException while listing networks gives false.
     */
    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivityManager == null) {
            return result;
        }

        try {
            NetworkInfo[] allNetworkInfo = connectivityManager
                    .getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo curNetworkInfo : allNetworkInfo) {
                    if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                            && curNetworkInfo.getTypeName().equalsIgnoreCase(
                            "WIFI")) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
        }
        return result;
    }

    /**
     * Same scan as isWifiConnected but for any network type, and every exception, not just
     * SecurityException, yields false.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivityManager == null) {
            return result;
        }

        try {
            NetworkInfo[] allNetworkInfo = connectivityManager
                    .getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo curNetworkInfo : allNetworkInfo) {
                    if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
