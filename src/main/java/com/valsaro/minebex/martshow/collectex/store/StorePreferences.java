/*
 * Static access to the "store_settings" SharedPreferences, which are opened on first use and then
 * cached. putFlag writes one boolean synchronously with commit, and getFlag reads one with a
 * default.
 */
package com.valsaro.minebex.martshow.collectex.store;

import android.content.SharedPreferences;

import com.valsaro.minebex.AppGlobals;

public final class StorePreferences {
  private static SharedPreferences preferences;
  
  static SharedPreferences getPreferences() {
    if (preferences == null) {
      preferences = AppGlobals.getApplication().getSharedPreferences("store_settings", 0);
    }
    return preferences;
  }
  
  public static void putFlag(String key, boolean value) {
    getPreferences().edit().putBoolean(key, value).commit();
  }
  
  public static boolean getFlag(String key, boolean defValue) {
    return getPreferences().getBoolean(key, defValue);
  }
}
