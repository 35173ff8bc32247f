/*
 * Stand-in for OpenUDID (org.openudid.OpenUDID_manager), which no registry serves: a per-install device id kept in
 * the shared preferences "openudid_prefs" under "openudid" (the app writes its own id there too, then syncs).
 * sync reads it; when none is stored yet it makes one from ANDROID_ID, or from random bits when that is missing or
 * the known emulator value, and stores it.
 */
package org.openudid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;

public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    private static final String EMULATOR_ANDROID_ID = "9774d56d682e549c";

    private static volatile String openUDID;

    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null || id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() < 15 || EMULATOR_ANDROID_ID.equals(id)) {
                id = Long.toHexString(new SecureRandom().nextLong());
            }
            prefs.edit().putString(PREF_KEY, id).apply();
        }
        openUDID = id;
    }

    public static boolean isInitialized() {
        return openUDID != null;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
