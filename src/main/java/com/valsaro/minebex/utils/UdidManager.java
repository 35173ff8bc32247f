/*
 * Keeps a device identifier usable. An id that is empty or in a fixed set of rejected values is
 * replaced by a newly generated one, which is saved to the OpenUDID preferences and synced; any
 * other id is returned unchanged. Details of the last generation are kept in a static string until
 * logDebugInfo writes them out once.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.minebex.log.Logger;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class UdidManager {
    /**
     * getUdid treats any id in this set like an empty one and always replaces it.
     */
    private static Set<String> knownBadIds = new HashSet<String>(Arrays.asList(
            "a5f5faddde9e9f02", "8e17f7422b35fbea",
            "35c2d6d77db35d12", "1733c369d3c07ff0",
            "59c65691de94ae51", "63c9661bd860cfb4",
            "50ffc2124c1c9928", "3a50210f026e7460",
            "3284872f6c4f6eca", "767d46d6ba3fab38",
            "6c459d0bc4a1ce49", "75de592cc7577661",
            "ffab8d252a5b6114", "414add0ce7c5b644",
            "7f484d391f8c32b2", "197b7f17f6fd402e",
            "31aced50345eea71", "b355730f3a8a626a",
            "f064cb41defdef6", "766029d769090a02",
            "8a3c1559848625bc", "4b02ea45ed742074",
            "fcb4f9d24e8cdb54", "b9ac4ec356a00dcf",
            "51b450a02d5e26be", "9f1b9be776669d53",
            "9e972e4976546dcb", "780e2c5023c135b5",
            "c8515ad65e302f8f", "89c9f53202910057",
            "514cb460d56f9330"));

    /**
     * Holds the details of the last generation. An empty value means nothing is waiting to be
     * logged.
     */
    private static String lastDebugInfo = "";

    private static String generateUdid(Context context, String oldUdid) {
        String androidId = "";
        try {
            // A failure to read ANDROID_ID leaves it empty, and the id then rests on the random
            // part alone.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imei = "";
        String mac = "";
        String random;
        //noinspection ConstantConditions
        if (TextUtils.isEmpty(imei) && (TextUtils.isEmpty(mac) || TextUtils.equals(mac, "02:00:00:00:00:00"))) {
            random = new BigInteger(64, new SecureRandom()).toString(16);
        } else {
            random = "";
        }

        // The new id is the MD5, via SecurityUtils.md5, of the android id joined with the random
        // text.
        String newUdid = SecurityUtils.md5((androidId + random).getBytes());
        lastDebugInfo = "oldUdid: " + oldUdid +
                " newUdid: " + newUdid +
                " androidId: " + androidId +
                " imei: " + imei +
                " mac: " + mac +
                " random: " + random;
        return newUdid;
    }

    public static String getUdid(Context context, String oldUdid) {
        if (TextUtils.isEmpty(oldUdid) || knownBadIds.contains(oldUdid)) {
            String newUdid = generateUdid(context, oldUdid);
            try {
                // A storage failure is logged but the new id is still returned. A later call with
                // the same old id then generates another id.
                SharedPreferences pref = context.getSharedPreferences(
                        "openudid_prefs", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("openudid", newUdid);
                editor.apply();
                org.openudid.OpenUDID_manager.sync(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newUdid;
        } else {
            return oldUdid;
        }
    }

    public static void logDebugInfo() {
        try {
            if (!TextUtils.isEmpty(lastDebugInfo)) {
                // The details are logged once and then cleared, so they are not repeated.
                Logger.info("multi_udid_log: " + lastDebugInfo);
                lastDebugInfo = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
