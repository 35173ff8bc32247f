/*
 * Derives a per-device UUID string by hashing the device ID, SIM serial number and ANDROID_ID, and
 * caches it in one of two static fields. The two methods build the same value but cache it
 * independently and differ only in how they handle failure and which fallback string they return.
 */
package fm.qingting.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceId {

	private static String cachedUuid;
	private static String fallbackUuid;

	/**
	 * A null context or any exception leaves cachedUuid null, so the fallback below is cached and
	 * returned from then on, and no later call retries.
	 */
	public static String getDeviceUuid(Context context) {
		if (cachedUuid == null && context != null) {
			try {
				TelephonyManager localTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Concatenating with an empty string turns a null ID into the text "null", so a
				// missing value still hashes instead of throwing.
				long l1 = (""
						+ localTelephonyManager.getDeviceId()).hashCode();
				long l2 = (""
						+ localTelephonyManager.getSimSerialNumber()).hashCode();
				long l4 = (""
						+ android.provider.Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID)).hashCode();
				// The ANDROID_ID hash forms the high 64 bits; the device ID hash, shifted left 32
				// and ORed with the SIM hash, forms the low 64 bits.
				cachedUuid = new UUID(l4, l1 << 32 | l2).toString();
			} catch (Exception ex) {
			}
		}
		if (cachedUuid == null) {
			cachedUuid = "UnknowUser_";
		}
		return cachedUuid;
	}

	/**
	 * A null context throws inside the try and is caught, so the result is "UnknownUuid", which is
	 * then cached just like a real ID.
	 */
	public static String getDeviceUuidOrDefault(Context context) {
		if (fallbackUuid == null) {
			try {
				TelephonyManager localTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				long l1 = (""
						+ localTelephonyManager.getDeviceId()).hashCode();
				long l2 = (""
						+ localTelephonyManager.getSimSerialNumber()).hashCode();
				long l4 = (""
						+ android.provider.Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID)).hashCode();
				fallbackUuid = new UUID(l4, l1 << 32 | l2).toString();
			} catch (Exception ex) {
				fallbackUuid = "UnknownUuid";
			}
		}
		return fallbackUuid;
	}
}
