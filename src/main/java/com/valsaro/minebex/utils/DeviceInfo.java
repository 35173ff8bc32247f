/*
 * Static helpers that read device, build, package and network facts and turn some of them into a
 * client-info JSON string. The distribution channel is read from a marker entry inside the
 * installed APK. It is cached in the static channel field and in preferences, and rescanned only
 * after the version code changes; getMarket, isDebug and getClientInfo all reach it this way.
 * Device identity comes from OpenUDID when it is ready, otherwise from a hash of the telephony ID
 * and ANDROID_ID. Most lookups swallow failures and return a default such as null, "", 0,
 * "unknown" or true, and several require AppHelper.getApplication() to return a usable
 * application.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valsaro.minebex.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {

	/**
	 * Channel cached for the process; null means not resolved yet, and once getChannel finishes it
	 * holds a non-null value that later calls return directly.
	 */
	private static String channel;
	private static final String CHANNEL_KEY = "channel";
	private static final String VERSION_CODE_KEY = "app_version_code";

    /**
     * Low-end means running below KitKat, or a VM heap limit of at most 8*1024*1024*16 =
     * 134,217,728 bytes (128 MiB).
     */
    public static boolean isLowMachine() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || Runtime.getRuntime().maxMemory() <= 8 * 1024 * 1024 * 16;
    }

	/**
	 * 判断当前设备是否存在虚拟按键
	 */
	public static boolean haSmartBar() {
		boolean result = false;
		// Looks up a hasSmartBar method on Build by reflection; where Build has no such method,
		// getMethod throws and the catch falls back to device names.
		try {
			Class<?> c = Class.forName("android.os.Build");
			Method method = c.getMethod("hasSmartBar");
			result = (Boolean) method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback returns true for only one device name; every other device, listed or
			// not, yields false.
			result = (Build.DEVICE.equals("mx2")) ? true
					: (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) ? false
							: false;
		}
		return result;
	}

	public static int getWidth(Context context) {
		if (context == null) {
			return 0;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getHeight(Context context) {
		if (context == null) {
			return 0;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Adding 0.5 before truncating rounds positive results to the nearest integer: 11dp at density
	 * 1.5 gives 16.5 + 0.5 = 17.0, returned as 17.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * getDimensionPixelSize already returns whole pixels, and this multiplies them by density
	 * again before rounding, so a 20px resource at density 2 returns 40.
	 */
	public static int dip2px(Context context, int resId) {
		return (int) (context.getResources().getDimensionPixelSize(resId) * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * Same rounding in reverse: 30px at density 1.5 gives 20 + 0.5 = 20.5, truncated to 20.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Also true when the channel resolved to "android", the value getChannel falls back to when
	 * the APK has no usable channel entry.
	 */
	public static boolean isDebug() {
		return (0 != (AppHelper.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
        || "android".equals(getMarket());
	}

    public static boolean isDebugBuildType() {
        return (0 != (AppHelper.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

	public static String getMarket() {
		return getChannel(AppHelper.getApplication());
	}

	/**
	 * Entry-name prefix inside the APK; the text after the entry's first underscore is the
	 * channel.
	 */
	private static final String CHANNEL_DIR = "META-INF/bbchannel";

	public static String getChannel(Context context) {
		return getChannel(context, CHANNEL_DIR);
	}

	private static String getChannel(Context context, String prefix) {
		if (null == channel) {
			// A version code that differs from the stored one records the new code and forces a
			// rescan; this includes a first launch, where the stored default 0 is read. If
			// getVersionCode fails it returns 0 too, which can match the default and fall through
			// to the stored value.
			if (getVersionCode(context) != PrefUtils.getInt(context, VERSION_CODE_KEY, 0)) {
				PrefUtils.setInt(context, VERSION_CODE_KEY, getVersionCode(context));
			} else {
				// Same version: the stored channel is reused, and an empty stored value falls
				// through to the scan.
				channel = PrefUtils.getString(context, CHANNEL_KEY, "");
				if (!TextUtils.isEmpty(channel)) {
					return channel;
				}
			}
			ApplicationInfo appinfo = context.getApplicationInfo();
			String sourceDir = appinfo.sourceDir;
			String ret = "";
			ZipFile zipfile = null;
			try {
				// Opens the installed APK as a zip and takes the first entry whose name starts
				// with the prefix; an IOException leaves ret empty.
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					String entryName = entry.getName();
					if (entryName.startsWith(prefix)) {
						ret = entryName;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// "META-INF/bbchannel_store_a" splits into three parts, and the text after the first
			// part and its underscore is "store_a". No entry gives [""], and a name ending in a
			// bare underscore drops its trailing empty part, so both have length 1 and become
			// "android".
			String[] split = ret.split("_");
			if (split.length >= 2) {
				int prefixLen = split[0].length();
				String channelInfo = ret.substring(prefixLen + 1);
				try {
					// The trimmed suffix is URL-encoded as UTF-8, so a space becomes "+" ("store
					// a" gives "store+a").
					channel = URLEncoder.encode(channelInfo.trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					channel = "android";
				}
			} else {
				channel = "android";
			}
			// Persisted so a later launch with the same version code skips the zip scan.
			PrefUtils.setString(context, CHANNEL_KEY, channel);
		}
		return channel;
	}

	/**
	 * Returns "unknown" only when the package lookup throws NameNotFoundException; getVersionName
	 * below catches every exception instead.
	 */
	public static String getAppVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		String versionName = "unknown";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * The context argument is ignored; the value comes straight from Build.
	 */
	public static String getModel(Context context) {
		return android.os.Build.MODEL;
	}

	public static String getOS(Context context) {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns an empty string instead of null when the Wi-Fi service, its connection info or the
	 * address is unavailable.
	 */
	public static String getMac(Context context) {
		String mac = null;
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi != null) ? wifi.getConnectionInfo() : null;
		mac = (info != null) ? info.getMacAddress() : null;
		if (mac == null) {
			mac = "";
		}
		return mac;
	}

	/**
	 * Any exception, such as a SecurityException when the phone-state permission is missing,
	 * yields null; getIMSI follows the same pattern.
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = manager.getDeviceId();
		} catch (Exception e) {
		}
		return imei;
	}

	public static String getIMSI(Context context) {
		String imsi = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = manager.getSubscriberId();
		} catch (Exception e) {
		}
		return imsi;
	}

	public static String getDeviceId(Context context) {
		return getUniqueID(context);
	}

	/**
	 * OpenUDID is tried first and synced once if not initialised. Only then is an ID derived from
	 * the telephony device ID plus ANDROID_ID, with a fixed placeholder for either one that is
	 * null or throws.
	 */
	private static String getUniqueID(final Context context) {
		String uniqueId;
		if (org.openudid.OpenUDID_manager.isInitialized()) {
			uniqueId = org.openudid.OpenUDID_manager.getOpenUDID();
		} else {
			Logger.error("alice", "OpenUDID is not ready, so sync it");
			org.openudid.OpenUDID_manager.sync(context);
			if (org.openudid.OpenUDID_manager.isInitialized()) {
				uniqueId = org.openudid.OpenUDID_manager.getOpenUDID();
			} else {
				Logger.error("alice", "OpenUDID is not ready, so return older id");
				String telephonyId = "NoTelephonyId";
				try {
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					telephonyId = telephonyManager.getDeviceId();
					if (null == telephonyId) {
						telephonyId = "NoTelephonyId";
					}
				} catch (Exception e) {
				}
				String androidId = "NoAndroidId";
				try {
					androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
					if (null == androidId) {
						androidId = "NoAndroidId";
					}
				} catch (Exception e) {
				}
				try {
					// MD5 of the concatenation gives a fixed-length ID. If hashing throws, the raw
					// text is cut to 32 characters, so the two placeholders together (24
					// characters) are kept whole.
					uniqueId = SecurityUtils.md5(telephonyId + androidId, false);
				} catch (Exception e) {
					uniqueId = (telephonyId + androidId).length() > 32 ?
							(telephonyId + androidId).substring(0, 32) : (telephonyId + androidId);
				}
			}
		}
		return uniqueId;
	}

	public static String getVersionName(Context context) {
		String versionName = "unknown";
		try {
			PackageManager pm = context.getPackageManager();
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Returns 0 on any failure, the same number getChannel uses as the stored default.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	public static String getClientInfo() {
		return getClientInfo(false);
	}

	public static String getClientInfo(boolean switchImg) {
		// ConcurrentHashMap rejects null values, so every value put here must be non-null; the
		// emptiness check before imei also keeps a null IMEI out.
		Map<String, String> map = new ConcurrentHashMap<String, String>();
		map.put("os", DeviceInfo.getOS(AppHelper.getApplication()));
		map.put("model", DeviceInfo.getModel(AppHelper.getApplication()));
		map.put("screen", String.format("%dx%d",
				DeviceInfo.getWidth(AppHelper.getApplication()),
				DeviceInfo.getHeight(AppHelper.getApplication())));
		// This reads the model again, so "dn" repeats "model" and becomes "Android" only when the
		// model is empty.
		String manufacturer = DeviceInfo
				.getModel(AppHelper.getApplication());
		if (!TextUtils.isEmpty(manufacturer)) {
			map.put("dn", manufacturer);
		} else {
			map.put("dn", "Android");
		}
		map.put("package", "show");
		map.put("version", DeviceInfo.getVersionName(AppHelper.getApplication()));
		map.put("platform", "Android");
		map.put("udid", DeviceInfo.getDeviceId(AppHelper.getApplication()));
		String imei = DeviceInfo.getIMEI(AppHelper.getApplication());
		if (!TextUtils.isEmpty(imei)) {
			map.put("imei", imei);
		}
		// A result of 0 means no connection and 1 means Wi-Fi. Any other result is treated as
		// cellular and reported as a generation from getNetworkType() when switchImg is set,
		// otherwise as "Cellular".
		int result = NetworkUtils.getNetworkType(AppHelper.getApplication(), true);
		if (result == 0) {
			map.put("network", "No Connection");
		} else if (result == 1) {
			map.put("network", "WiFi");
		} else if (switchImg) {
			String netType = getNetworkType();
			map.put("network", netType);
		} else {
			map.put("network", "Cellular");
		}
		map.put("bd", DeviceInfo.getMarket());
		String clientInfo = JsonUtil2.toJson4(map);
		return clientInfo;
	}

	/**
	 * Returns "" when there is no connected active network, or when its type is neither Wi-Fi nor
	 * mobile.
	 */
	public static String getNetworkType() {
		ConnectivityManager connectivity = (ConnectivityManager) AppHelper.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int networkType = info.getSubtype();
				String typename = info.getSubtypeName();
				Logger.info("NetType", "SubtypeName : " + typename);
				// unknown subtypes keep the subtype name
				String netType = typename;
				// Subtypes are grouped by generation; some are matched by raw numbers with the
				// constant name noted beside them, such as 13 giving "4G".
				switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case 7: /*NETWORK_TYPE_1xRTT*/
					case 11: /*NETWORK_TYPE_IDEN*/
						netType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case 14: /*NETWORK_TYPE_EHRPD*/
					case 15: /*NETWORK_TYPE_HSPAP*/
						netType = "3G";
						break;
					case 13: /*NETWORK_TYPE_LTE*/
						netType = "4G";
						break;
					default:
						// An unlisted subtype counts as "3G" only if its name matches one of these
						// three, case-insensitively; otherwise the subtype name itself is
						// returned.
						if (typename.equalsIgnoreCase("TD-SCDMA")
								|| typename.equalsIgnoreCase("WCDMA")
								|| typename.equalsIgnoreCase("CDMA2000")) {
							netType = "3G";
						}
						break;
				}
				Logger.info("NetType", "Type:" + netType);
				return netType;
			}
		}
		return "";
	}

	/**
	 * MD5 of the first signing certificate of the named package; returns "" when there are no
	 * signatures or any step throws.
	 */
	public static String getApkSign() {
		String ret = "";
		try {
			PackageInfo packageInfo = AppHelper.getApplication().getPackageManager().getPackageInfo("com.valsaro.minebex", PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			if (0 < signs.length) {
				ret = SecurityUtils.md5(signs[0].toByteArray());
				Logger.info("bob", "md5 sign:" + ret);
			}
		} catch (Exception e) {
		}
		return ret;
	}

    /**
     * Compares the package of AppHelper's class, or the app package name when that is empty,
     * against the expected literal; an empty name or any exception counts as a pass.
     */
    public static boolean checkPackage() {
        try {
            String expectPackage = AppHelper.class.getPackage().getName();
            if (TextUtils.isEmpty(expectPackage)) {
                expectPackage = AppHelper.getApplication().getPackageName();
            }
            return TextUtils.isEmpty(expectPackage) || TextUtils.equals(expectPackage, "com.valsaro.minebex") ? true : false;
        } catch (Exception e) {
            return true;
        }
    }

	public static boolean checkApkSign() {
		if (!Logger.enabled) {
			String sign = DeviceInfo.getApkSign();
			// Fails only outside debug mode, when a non-empty signature differs from Consts.SIGNATURE_MD5; an
			// empty signature passes.
			if (!TextUtils.equals(Consts.SIGNATURE_MD5, sign)
					&& !TextUtils.isEmpty(sign)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true on Samsung devices running Android 5.0 or 5.1
	 */
	public static boolean isBrokenSamsungDevice() {
		return (Build.MANUFACTURER.equalsIgnoreCase("samsung") &&
				isBetweenAndroidVersions(
						Build.VERSION_CODES.LOLLIPOP,
						Build.VERSION_CODES.LOLLIPOP_MR1));
	}

	/**
	 * Both bounds are inclusive: min 21 and max 22 give true on API levels 21 and 22 only.
	 */
	public static boolean isBetweenAndroidVersions(int min, int max) {
		return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
	}

	/** The device's Android SDK level. */
	public static int getSdkVersion(Context context) {
		return Build.VERSION.SDK_INT;
	}

	/** The SDK level the app targets. */
	public static int getTargetSdkVersion(Context context) {
		return context.getApplicationInfo().targetSdkVersion;
	}

	/**
	 * Runs getprop for the key and returns the first output line; it returns null on an
	 * IOException or when the command prints nothing.
	 */
	@Deprecated
	public static String getSystemProperty(final String key) {
		String line;
		BufferedReader input = null;

		try {
			Process p = Runtime.getRuntime().exec("getprop " + key);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (final IOException e) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e) {
				}
			}
		}
		return line;
	}

	/**
	 * True only when ShellUtils returns a non-empty list whose first line is non-empty.
	 */
	public static boolean isMIUIOS() {
		List<String> versionName = ShellUtils.runCommand("getprop ro.miui.ui.version.name");
		return versionName != null && versionName.size() > 0 && !TextUtils.isEmpty(versionName.get(0));
	}
}
