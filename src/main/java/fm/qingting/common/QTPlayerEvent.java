/*
 * Holds a player event as an integer type code plus an untyped payload, and acts as a static
 * utility hub for the SDK. Synchronized getters hand out lazily created, process-wide database
 * helpers for the api, configure and log tables, which ConfigurationManager and writeLog use.
 * Other helpers read device and package facts such as network kind, version code, manifest
 * meta-data and device identifiers. The meta-data bundle and the identifiers are cached in static
 * fields after first use. Logging goes to logcat and to the log table only while debugEnabled is
 * true.
 */
package fm.qingting.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import fm.qingting.ApiDatabaseHelper;
import fm.qingting.ConfigDatabaseHelper;
import fm.qingting.ConfigStore;
import fm.qingting.LogDatabaseHelper;
import fm.qingting.LogRecord;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class QTPlayerEvent {

    /**
     * Event codes fall in bands: 1 to 10 for player state, 17 to 19 for network changes, 33 to 36
     * for downloads and 49 for a live program start.
     */
    public static class Type {

        public static final int PLAYER_READY = 1;

        public static final int PLAYER_PLAY = 2;

        public static final int PLAYER_PAUSE = 3;

        public static final int PLAYER_SEEK = 4;

        public static final int PLAYER_END = 5;

        public static final int PLAYER_UPDATE_PROGRESS = 6;

        public static final int PLAYER_ERROR = 7;

        public static final int PLAYER_STOP = 8;

        public static final int PLAYER_BUSY = 9;

        public static final int PLAYER_WAITING_NETWORK = 10;

        public static final int NETWORK_DISCONNECTED = 17;

        public static final int NETWORK_CONNECTED = 18;

        public static final int NETWORK_TYPE_CHANGE = 19;

        public static final int DOWNLOAD_FAILED = 33;

        public static final int DOWNLOAD_SUCCESS = 34;

        public static final int DOWNLOAD_STARTED = 35;

        public static final int DOWNLOAD_PROGRESS = 36;

        public static final int LIVE_PROGRAM_START = 49;

    }

    /**
     * Zero means no error and each failure has its own negative value, so a caller can treat any
     * code below zero as a failure.
     */
    public static class Error {

        public static final int NO_ERROR = 0;

        public static final int TIMEOUT_ERROR = -1;

        public static final int UNKNOWN_ERROR = -2;

        public static final int IO_ERROR = -3;

        public static final int UNSUPPORTED_FORMAT_ERROR = -4;

        public static final int SEEK_ERROR = -5;

        public static final int PACKET_READ_ERROR = -6;

        public static final int PACKET_DECODE_ERROR = -7;

    }

    /**
     * Each shared helper stays null until its getter first runs, and is then reused for the life
     * of the process.
     */
    public static ApiDatabaseHelper apiDatabase;

    public static LogDatabaseHelper logDatabase;

    public static ConfigDatabaseHelper configDatabase;

    /**
     * Holds one of the Type codes; nothing here checks that the value is one of them.
     */
    public int eventType;

    /**
     * The runtime type of the payload depends on the event, so callers must cast it.
     */
    public Object eventData;

    public QTPlayerEvent(int eventType, Object eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    /**
     * Set on the first call to getDeviceId or getDeviceUuid and returned unchanged afterwards,
     * fallback strings included.
     */
    public static String cachedDeviceId;

    public static String cachedDeviceUuid;

    /**
     * Manifest meta-data bundle, read once by getMetaDataString and then reused.
     */
    public static Bundle metaData;

    /**
     * While false, logDebug, logError, logInfo and writeLog do nothing.
     */
    public static boolean debugEnabled;

    /**
     * Synchronized, so concurrent first calls create only one helper. The context from the first
     * call is kept and later contexts are ignored; the two getters below work the same way.
     */
    public static synchronized ConfigDatabaseHelper getConfigDatabase(Context context) {
        if (configDatabase == null) {
            configDatabase = new ConfigDatabaseHelper(context);
        }
        return configDatabase;
    }

    public static synchronized ApiDatabaseHelper getApiDatabase(Context context) {
        if (apiDatabase == null) {
            apiDatabase = new ApiDatabaseHelper(context);
        }
        return apiDatabase;
    }

    public static synchronized LogDatabaseHelper getLogDatabase(Context context) {
        if (logDatabase == null) {
            logDatabase = new LogDatabaseHelper(context);
        }
        return logDatabase;
    }

    // Returns -1 when no network is known, 1 for Wi-Fi, 2 or 3 for recognised mobile APNs, 5 otherwise.
    public static int getNetworkType(Context context) {
        // A null context yields -1 without touching any system service.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo;
            try {
                // Any exception from the connectivity service is treated the same as having no
                // active network.
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo == null)
                    return -1;
            } catch (Exception e) {
                return -1;
            }
            int type = activeNetInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                // Mobile networks are classified by their lower-cased extra info, so "CMNET" and
                // "cmnet" both give 3; with no extra info the result is 5.
                if (activeNetInfo.getExtraInfo() == null)
                    return 5;
                if (activeNetInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                    return 3;
                } else if (activeNetInfo.getExtraInfo().toLowerCase().equals("")) {
                    return 2;
                } else if (activeNetInfo.getExtraInfo().toLowerCase().equals("ctnet")) {
                    return 2;
                } else if (activeNetInfo.getExtraInfo().toLowerCase().equals("ctwap")) {
                    return 3;
                } else if (activeNetInfo.getExtraInfo().toLowerCase().equals("")) {
                    return 3;
                } else {
                    return 5;
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else {
                return 5;
            }
        } else {
            return -1;
        }
    }

    public static int getVersionCode(Context context) {

        // Stays -1 when the package lookup throws or returns no info; the exception is only
        // printed.
        int versionCode = -1;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null)
                versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Passing this as the tag gives the caller's class name. A null tag throws
     * NullPointerException at getClass.
     */
    public static String getTagName(Object tag) {
        if (tag instanceof CharSequence) {
            return tag.toString();
        } else if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        } else {
            return tag.getClass().getSimpleName();
        }
    }

    public static String getMetaDataString(Context context, String key) {
        // The bundle is fetched once and cached in metaData. A key absent from the manifest gives
        // null.
        if (metaData == null) {
            try {
                metaData = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return metaData.getString(key);
    }

    // Builds a stable identifier from the Android id, the device id and the SIM serial number.
    public static String getDeviceId(Context context) {

        // Skipped once an id is cached. A null context leaves cachedDeviceId null and falls
        // through to the fallback below.
        if (cachedDeviceId == null && context != null) {
            String deviceId = "";
            String subscriberId = "";
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Concatenating with an empty string turns a null device id or SIM serial into the
                // text "null", so the hashes below never see null.
                deviceId = deviceId + tm.getDeviceId();
                subscriberId = subscriberId + tm.getSimSerialNumber();

                String androidId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidId = androidId + "";

                // Each String hash is an int widened to long with sign extension, so a negative
                // subscriber hash sets all upper 32 bits of the second UUID half, over the shifted
                // device hash.
                long androidIdLong = androidId.hashCode();
                long deviceIdLong = deviceId.hashCode();
                long subscriberIdLong = subscriberId.hashCode();

                // Example: hashes a, d and s give new UUID(a, (d << 32) | s), printed in the usual
                // 8-4-4-4-12 hex form.
                cachedDeviceId = new UUID(androidIdLong, (deviceIdLong << 32)
                        | subscriberIdLong).toString();

            } catch (Exception e) {
            }

        }

        if (cachedDeviceId == null) {
            // The fallback is cached too, so after a failure later calls return it even when given
            // a usable context.
            cachedDeviceId = "UnknowUser" + "_";
        }
        return cachedDeviceId;

    }

    public static String getDeviceUuid(Context context) {

        // Same derivation as getDeviceId, but here a null context or any other failure is caught
        // inside the try and cached as "UnknownUuid".
        if (cachedDeviceUuid == null) {
            String deviceId = "";
            String subscriberId = "";
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = deviceId + tm.getDeviceId();
                subscriberId = subscriberId + tm.getSimSerialNumber();

                String androidId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidId = androidId + "";

                long androidIdLong = androidId.hashCode();
                long deviceIdLong = deviceId.hashCode();
                long subscriberIdLong = subscriberId.hashCode();

                cachedDeviceUuid = new UUID(androidIdLong, (deviceIdLong << 32)
                        | subscriberIdLong).toString();

            } catch (Exception e) {
                cachedDeviceUuid = "UnknownUuid";
            }
        }
        return cachedDeviceUuid;

    }

    /**
     * For each size the numeric key wins when present, else the named key is used, and both names
     * map to the same URL. Example: {"small_thumb":"a","400_thumb":"b","large_thumb":"c"} gives
     * 200_thumb and small_thumb = a, 400_thumb and medium_thumb = b, 800_thumb and large_thumb =
     * c. If neither key exists, getString throws JSONException.
     */
    public static HashMap parseThumbUrls(JSONObject jsonObject) throws JSONException {
        HashMap thumbs;
        thumbs = new HashMap();
        String key200 = jsonObject.has("200_thumb") ? "200_thumb" : "small_thumb";
        thumbs.put("200_thumb", jsonObject.getString(key200));
        thumbs.put("small_thumb", jsonObject.getString(key200));
        key200 = jsonObject.has("400_thumb") ? "400_thumb" : "medium_thumb";
        thumbs.put("400_thumb", jsonObject.getString(key200));
        thumbs.put("medium_thumb", jsonObject.getString(key200));
        key200 = jsonObject.has("800_thumb") ? "800_thumb" : "large_thumb";
        thumbs.put("800_thumb", jsonObject.getString(key200));
        thumbs.put("large_thumb", jsonObject.getString(key200));
        return thumbs;
    }

    public static void logDebug(Object tag, Object msg) {
        if (debugEnabled) {
            // toSafeString keeps a null message from throwing, but the tag must still be non-null.
            android.util.Log.d(getTagName(tag), toSafeString(msg));
        }
    }

    public static void logError(Object tag, Object msg) {
        if (debugEnabled) {
            android.util.Log.e(getTagName(tag), toSafeString(msg));
        }
    }

    public static void logInfo(Object tag, Object msg) {
        if (debugEnabled) {
            android.util.Log.i(getTagName(tag), toSafeString(msg));
        }
    }

    public static void writeLog(String type, String content) {
        if (debugEnabled) {
            // A newline is appended only when it is missing, so stored entries can be joined line
            // by line.
            if (!content.endsWith("\n"))
                content += "\n";

            // Uses the context stored on ConfigStore, which ConfigurationManager.init sets, so
            // this must run after init.
            ConfigStore configStore = ConfigStore.getInstance();
            LogRecord record = new LogRecord(type, content);
            LogDatabaseHelper logDatabaseHelper = getLogDatabase(configStore.context);
            SQLiteDatabase db = logDatabaseHelper.getWritableDatabase();
            // Values are bound as parameters, so quotes in the content need no escaping; the
            // timestamp comes from the LogRecord.
            db.execSQL("insert into log(TIME, TYPE, CONTENT) values(?, ?, ?)", new String[]{record.time, record.type, record.content});
        }
    }

    /**
     * Gives the text "null" for a null object instead of throwing.
     */
    public static String toSafeString(Object object) {
        if (object == null)
            return "null";
        return object.toString();
    }

}
