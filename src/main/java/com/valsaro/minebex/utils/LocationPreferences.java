/*
 * Opens the private preferences file once and caches it in a static field, so later calls reuse
 * that instance whatever Context they pass; putString writes asynchronously through apply.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationPreferences {

	private static SharedPreferences preferences;

	public static SharedPreferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(
					"HBLocationPreferenceUtils", Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

}
