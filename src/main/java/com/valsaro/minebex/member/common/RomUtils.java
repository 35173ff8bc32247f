/*
 * Finds out once per process which vendor ROM the device runs, by reading system properties
 * through the getprop shell command and caching the label in romName. Each later isRom call only
 * compares against the cache. The checks run in a fixed order and the first non-empty property
 * wins, then a FLYME match in Build.DISPLAY. Otherwise the upper-cased manufacturer is used, so
 * callers must pass upper-case names.
 */
package com.valsaro.minebex.member.common;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RomUtils {

	/**
	 * Null until the first isRom call fills it. After that, no property is read again.
	 */
	private static String romName = null;

	public static boolean isRom(String name) {
		if (romName != null) {
			return romName.equals(name);
		}

		if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
			romName = "MIUI";
		} else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
			romName = "EMUI";
		} else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
			romName = "OPPO";
		} else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
			romName = "VIVO";
		} else if (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))) {
			romName = "SMARTISAN";
        } else if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
            romName = "FLYME";
		} else {
			// Upper-casing makes the comparison depend on the caller passing the manufacturer in
			// upper case.
			romName = Build.MANUFACTURER.toUpperCase();
		}
		return romName.equals(name);
	}

	private static String getSystemProperty(String propName) {
		BufferedReader inputStream = null;
		try {
			// Runs getprop as a child process and keeps only the first line of its output. An
			// unset property gives an empty line or null, and isRom treats both as absent.
			Process process = Runtime.getRuntime().exec("getprop " + propName);
			inputStream = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			String line = inputStream.readLine();
			inputStream.close();
			return line;
		} catch (IOException ex) {
			// A failed exec or read counts as the property being absent.
			return null;
		}finally {
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}
}
