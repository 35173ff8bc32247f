/*
 * Static helpers that read device, package, display and network facts, mostly through the
 * MineBexApplication singleton, and gather them into the JSON common-parameter string that
 * buildCommonParams returns. The install channel is read once from the APK's zip entries and
 * cached in a static field, so later calls never reopen the archive. The device id comes from
 * OpenUDID when possible and otherwise from an MD5 of the telephony id and Android ID. The
 * signature and package checks compare the installed app against fixed values and let a failed
 * lookup pass.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valsaro.minebex.MineBexApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.openudid.OpenUDID_manager;

public class DeviceInfo2 {


    /**
     * Uses reflection to look up a static no-argument Build.hasSmartBar, which only some vendor
     * builds define. A missing method, or a null result that fails the unboxing, lands in the
     * catch and falls through to the device codename check, where only one codename yields true.
     */
    public static boolean hasSmartBar() {
        try {
            // 通过反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 反射失败则使用机型判断吧
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }


    /**
     * Returns 0 for a null context, so the "screen" parameter would read "0x0"; otherwise it gives
     * the current display metrics in pixels.
     */
    public static int getScreenWidth(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5. Unlike the screen getters, it does not guard against a null context.
     */
    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dipValue * metrics.density + 0.5f);
    }

    /**
     * True if the app has the debuggable flag, or if the channel resolves to "android". "android"
     * is also findChannelEntry's fallback when no usable entry exists, so a build without one
     * counts as debuggable here.
     */
    public static boolean isDebuggable() {
        return (0 != (MineBexApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
                || "android".equals(getChannelName(MineBexApplication.getInstance()));
    }

    public static String getChannel() {
        return getChannelName(MineBexApplication.getInstance());
    }

    /**
     * On while LogUtils.traceEnabled is set, as the debug switch turns it on.
     */
    public static boolean isTraceEnabled() {
        return LogUtils.traceEnabled;
    }

    /**
     * Once this is set it is never reset, so the first resolved channel holds for the life of the
     * process.
     */
    private static String channel = null;
    private final static String CHANNEL_FILE = "META-INF/bbchannel";

    public static String getChannelName(Context context) {
        return findChannelEntry(context, CHANNEL_FILE);
    }

    /**
     * Scans the APK at sourceDir for the first zip entry whose name starts with containKey. It
     * then takes everything after the first underscore and URL-encodes it as UTF-8. Only the first
     * call does this; later calls return the cached field and ignore both arguments.
     */
    private static String findChannelEntry(Context context, String containKey) {
        if (channel == null) {
            String sourceDir = context.getApplicationInfo().sourceDir;
            String key = "";
            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(sourceDir);
                Enumeration<?> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    // Entries are checked in archive order, and the first prefix match wins.
                    if (entryName.startsWith(containKey)) {
                        key = entryName;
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

            // Example: "META-INF/bbchannel_abc_1" splits into three parts, and skipping keys[0]
            // plus one underscore leaves "abc_1". A name with no underscore, one ending in a bare
            // underscore (split drops trailing empty strings), or no match at all (key stays "")
            // gives fewer than two parts, which triggers the "android" fallback.
            String[] keys = key.split("_");
            if (keys.length >= 2) {
                try {
                    // URLEncoder escapes characters that are unsafe in a query string, for example
                    // turning a space into '+'.
                    channel = URLEncoder.encode(key.substring(keys[0].length() + 1)
                            .trim(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    channel = "android";
                }
            } else {
                channel = "android";
            }
        }
        return channel;
    }

    /**
     * Catches only NameNotFoundException, while getSafeVersionName swallows any exception; both
     * return "unknown" on failure.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknown";
    }


    /**
     * The context argument is ignored here and in getOsVersion(Context); both read static Build
     * fields.
     */
    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns null when the telephony call throws, for example a SecurityException when the
     * phone-state permission is missing, and also whenever getDeviceId itself returns null.
     */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        return null;
    }

    public static String getUdid(Context context) {
        return generateUdid(context);
    }

    /**
     * Tries three sources in order: an already initialised OpenUDID, OpenUDID again after calling
     * its sync, and finally a hash of the telephony id joined with the Android ID.
     */
    private static String generateUdid(Context context) {
        String sudid = null;
        if (OpenUDID_manager.isInitialized()) {
            sudid = OpenUDID_manager.getOpenUDID();
        } else {
            LogUtils.error("jdoe", "OpenUDID is not ready, so sync it");
            OpenUDID_manager.sync(context);
            if (OpenUDID_manager.isInitialized()) {
                sudid = OpenUDID_manager.getOpenUDID();
            } else {
                LogUtils.error("jdoe", "OpenUDID is not ready, so return older id");
                // Fixed fallback strings replace a null or failing source, so the hash input is
                // never null; with both sources missing it is "NoTelephonyIdNoAndroidId".
                String tm = "NoTelephonyId";

                try {
                    tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                    if (tm == null) {
                        tm = "NoTelephonyId";
                    }
                } catch (Exception exp) {
                }

                String androidId = "NoAndroidId";

                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    if (androidId == null) {
                        androidId = "NoAndroidId";
                    }
                } catch (Exception exp) {
                }

                try {
                    sudid = SecurityUtils.md5(tm + androidId, false);
                } catch (Exception e) {
                    // If hashing throws, the raw concatenation is used, capped at 32 characters;
                    // the 24-character "NoTelephonyIdNoAndroidId" stays whole.
                    sudid = (tm + androidId).length() > 32 ? (tm + androidId).substring(0, 32) : (tm + androidId);
                }
            }
        }
        return sudid;
    }

    public static String getSafeVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
        }

        return "unknown";
    }

    /**
     * Returns 0 on any exception.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
        }

        return 0;
    }

    public static String getCommonParams() {
        return buildCommonParams(false);
    }

    /**
     * Builds a fresh map on every call, so every value except the cached channel is read again
     * before JsonUtils serialises it. ConcurrentHashMap rejects null values, which is why imei is
     * added only when it is non-empty.
     */
    public static String buildCommonParams(boolean stringResult) {
        ConcurrentHashMap<String, String> ownParams = new ConcurrentHashMap<String, String>();
        ownParams.put("os", getOsVersion(MineBexApplication.getInstance()));
        ownParams.put("model", getModel(MineBexApplication.getInstance()));
        // Formatted as width x height in pixels, for example "1080x1920".
        ownParams.put("screen", String.format("%dx%d", getScreenWidth(MineBexApplication.getInstance()), getScreenHeight(MineBexApplication.getInstance())));

        String devName = getModel(MineBexApplication.getInstance());
        if (!TextUtils.isEmpty(devName)) {
            ownParams.put("dn", devName);
        } else {
            ownParams.put("dn", "Android");
        }
        ownParams.put("package", "show");
        ownParams.put("version", getSafeVersionName(MineBexApplication.getInstance()));
        ownParams.put("platform", "Android");
        ownParams.put("udid", getUdid(MineBexApplication.getInstance()));
        String imei = getImei(MineBexApplication.getInstance());
        if (!TextUtils.isEmpty(imei))
            ownParams.put("imei", imei);
        // NetworkUtils codes 0 and 1 map to "No Connection" and "WiFi". Any other code counts as
        // cellular: labelled generically, or with getNetworkType's generation label such as "4G"
        // when stringResult is true.
        int type = NetworkUtils.getNetworkType(MineBexApplication.getInstance(), true);
        if (type == 0) {
            ownParams.put("network", "No Connection");
        } else if (type == 1) {
            ownParams.put("network", "WiFi");
        } else if (stringResult) {
            ownParams.put("network", getNetworkType());
        } else {
            ownParams.put("network", "Cellular");
        }
        ownParams.put("bd", getChannel());
        return JsonUtils.toJsonString(ownParams);
    }

    /**
     * Returns "" when there is no active connected network or its type is neither Wi-Fi nor
     * mobile, and "WIFI" for Wi-Fi. For mobile it maps the subtype to a generation; for example,
     * LTE gives "4G" and HSPAP gives "3G".
     */
    public static String getNetworkType() {

        String strNetworkType = "";

        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                MineBexApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subTypeName = info.getSubtypeName();
                LogUtils.info("NetType", "SubtypeName : " + subTypeName);
                // unrecognized subtypes keep the reported subtype name
                strNetworkType = subTypeName;
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    default:
                        // A subtype with no matching constant is classed as 3G only by one of
                        // these names, compared ignoring case.
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
                                subTypeName.equalsIgnoreCase("WCDMA") ||
                                subTypeName.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        }
                        break;
                }
                LogUtils.info("NetType", "Type:" + strNetworkType);
            }
        }

        return strNetworkType;
    }

    /**
     * MD5 of the first signing certificate of com.valsaro.minebex. Returns "" if there are no
     * signatures or on any exception.
     */
    public static String getSignatureMd5() {
        String sign = "";
        try {
            PackageManager pm = MineBexApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo("com.valsaro.minebex", PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first certificate is hashed; any further signers are ignored.
            if (signatures.length > 0) {
                sign = SecurityUtils.md5(signatures[0].toByteArray());
                LogUtils.info("msmith", "md5 sign:" + sign);
            }
        } catch (Exception e) {
        }
        return sign;
    }

    /**
     * Checks MineBexApplication's Java package first and the app package name only if that is
     * empty. An exception or an empty name counts as official.
     */
    public static boolean isOfficialPackage() {
        try {
            String packageName = MineBexApplication.class.getPackage().getName();
            if (TextUtils.isEmpty(packageName)) {
                packageName = MineBexApplication.getInstance().getPackageName();
            }
            if (!TextUtils.isEmpty(packageName)) {
                if (TextUtils.equals(packageName, "com.valsaro.minebex")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * The comparison runs only while LogUtils.enabled is false. It fails only when a non-empty
     * signature differs from Consts.SIGNATURE_MD5. An empty result from getSignatureMd5, meaning a
     * failed lookup or no signatures, passes.
     */
    public static boolean isSignatureValid() {
        if (!LogUtils.enabled) {
            String signature = getSignatureMd5();
            if (!TextUtils.equals(Consts.SIGNATURE_MD5, signature) && !TextUtils.isEmpty(signature))
                return false;
        }
        return true;
    }

    /**
     * Compares the manufacturer string ignoring case and requires API level 21 or 22.
     */
    public static boolean isSamsungLollipop() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && isSdkVersionInRange(21, 22);
    }

    /**
     * Both bounds are inclusive, so (21, 22) accepts SDK_INT 21 and 22 only.
     */
    public static boolean isSdkVersionInRange(int minSdkVersion, int maxSdkVersion) {
        return Build.VERSION.SDK_INT >= minSdkVersion
                && Build.VERSION.SDK_INT <= maxSdkVersion;
    }
}
