/*
 * Supplies the analytics library's configuration: where events are posted and how, which common
 * fields every event carries, how payloads are turned into JSON and encrypted, and which events
 * are filtered. postEvents gzips content that has already been built and posts it synchronously.
 * The static uid and sessionTimer fields are shared process-wide. CommonParamsProvider uses uid
 * once when no user is logged in and then clears it. EventListener resets sessionTimer on every
 * "sys_start" event.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.util.Base64;

import com.minebex.common.analyse.AnalyseConfig;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.plugin.EventFilter;
import com.minebex.common.analyse.plugin.JsonEncoder;
import com.minebex.common.analyse.plugin.ParamProvider;
import com.minebex.common.analyse.plugin.StatListener;
import com.minebex.common.analyse.validator.EventValidator;
import com.minebex.common.analyse.bean.Event;
import com.google.gson.Gson;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model2.EmptyParams;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AnalyseReporter implements AnalyseConfig {

    /**
     * One-shot fallback user id, where 0 means unset. CommonParamsProvider reads it only when no
     * user is logged in and sets it back to 0 right after adding it, so only the next such event
     * carries it.
     */
    public static int uid = 0;

    /**
     * Returns the HTTP status code only for a successful response. A null response, a failed
     * status or any exception, including from encoding, gives 0.
     */
    @Override
    public int postEvents(String content, String location) {
        int resCode = 0;
        try {
            NetRequest request = new NetRequest();
            // The endpoint depends on Logger.enabled, so builds with logging on post to a separate
            // test path.
            if (Logger.enabled) {
                request.url("http://analytics.shop.example/app_test.gif");
            } else {
                request.url("http://analytics.shop.example/m3.gif");
            }
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // Declared because the body set below is compressed with gzipCompress before it is
            // sent.
            request.addHeader("Content-Encoding", "gzip");
            request.addHeader("User-Agent", "shopapp-android/" + DeviceInfo.getVersionName(AppHelper.getApplication()));

            request.type(NetRequest.RequestType.POST);
            request.body(gzipCompress(content.getBytes("UTF-8")));
            Response res = NetRequestExecutor.executeSync(request);
            if (res != null && res.isSuccessful()) {
                resCode = res.code();
            }
        } catch (Exception e) {
        }
        return resCode;
    }

    /**
     * Compresses the bytes into memory by wrapping the byte stream in a GZIPOutputStream. Closing
     * the gzip stream in finally writes its trailer, which is why toByteArray is read only after
     * the streams are closed. An empty input still yields a valid gzip stream made of only a
     * header and a trailer.
     */
    private byte[] gzipCompress(byte[] content) {
        byte[] data;
        OutputStream out = null;
        ByteArrayOutputStream sos = null;
        try {
            sos = new ByteArrayOutputStream(content.length);
            out = sos;
            out = new GZIPOutputStream(out);
            out.write(content);
        } catch (Exception ex) {
            // whatever was written before the failure is still returned
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (sos != null) {
                    sos.close();
                }
            } catch (IOException e) {
            }
        }
        // sos stays null only when the buffer could not be created, for example for null content,
        // and an empty body is returned then.
        data = sos == null ? new byte[0] : sos.toByteArray();
        return data;
    }

    @Override
    public List<ParamProvider> getParamProviders() {
        List<ParamProvider> propertyProviders = new ArrayList<ParamProvider>();
        CommonParamsProvider commonParamsProvider = new CommonParamsProvider();
        propertyProviders.add(commonParamsProvider);
        return propertyProviders;
    }

    @Override
    public JsonEncoder getJsonEncoder() {
        return new PayloadEncoder();
    }

    @Override
    public List<EventFilter> getEventFilters() {
        List<EventFilter> filters = new ArrayList<EventFilter>();
        // EventListener is the only filter, so its return value alone decides for each event.
        EventListener eventListener = new EventListener();
        filters.add(eventListener);
        return filters;
    }

    @Override
    public String getReportLogDir() {
        return getLogDir();
    }

    /**
     * Resolves the "log" directory under the app's storage root. It is static, so it can be called
     * without an instance.
     */
    public static String getLogDir() {
        return StorageUtils.getDir(AppHelper.getApplication(), "log").getAbsolutePath();
    }

    @Override
    public String getReportUrl() {
        return ConfigManager.getInstance().getUploadConfigUrl();
    }

    /**
     * 不监听统计结果
     */
    @Override
    public StatListener getStatListener() {
        return null;
    }

    /**
     * 不校验事件
     */
    @Override
    public List<EventValidator> getValidators() {
        return null;
    }

    /**
     * Login and logout events are logged locally and return true. Every other type returns false
     * unless DeviceInfo.isDebug() is true, and that happens after its side effects have run.
     * Example: a "sys_stop" event in a non-debug build posts an EmptyParams bus event, uploads the
     * page session and then returns false.
     */
    static class EventListener implements EventFilter {
        @Override
        public boolean filter(Event event) {
            boolean result = true;
            String eventType = event.getEventType();
            if (TextUtils.equals(eventType, "login")) {
                AppUtils3.logAnalytics("login " + event.getKv());
            } else if (TextUtils.equals(eventType, "logout")) {
                AppUtils3.logAnalytics("logout");
            } else {
                // On app start, the server time is refreshed in the background, the launch timer's
                // in-progress flag is cleared, and the last page exit is forgotten. With the exit
                // forgotten, PageTracker.startPage returns -1, so the next page_start carries no
                // "tc".
                if (TextUtils.equals(eventType, "sys_start")) {
                    TimeUtils.syncServerTimeInBackground();
                    sessionTimer.reset();
                    PageTracker.getInstance().resetLastExit();
                } else if (TextUtils.equals(eventType, "sys_stop")) {
                    de.greenrobot.event.EventBus.getDefault().post(new EmptyParams());
                    // A failed session upload is caught here, so the filter still returns its
                    // result.
                    try {
                        PageTracker.getInstance().uploadSession();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!DeviceInfo.isDebug()) {
                    result = false;
                }
            }
            return result;
        }
    }

    /**
     * Adds the app name, device id, channel and version to each event's map. The logged-in user's
     * id wins. Otherwise the static uid is used once and reset, so a later event with no user
     * carries no uid.
     */
    static class CommonParamsProvider implements ParamProvider {
        @Override
        public void fillParams(Map<String, Object> map) {
            map.put("appnm", "shopapp");
            map.put("device_id", DeviceInfo.getDeviceId(AppHelper.getApplication()));
            map.put("channel", DeviceInfo.getChannel(AppHelper.getApplication()));
            map.put("version_name", DeviceInfo.getVersionName(AppHelper.getApplication()));
            MinebexUserInfo user = UserManager.getUser();
            if (user != null) {
                map.put("uid", user.mUId);
            } else if (uid != 0) {
                map.put("uid", uid);
                uid = 0;
            }
        }
    }


    static class PayloadEncoder implements JsonEncoder {

        /**
         * One Gson instance is reused for every toJson call on this encoder.
         */
        private Gson gson;

        PayloadEncoder() {
            gson = new Gson();
        }

        @Override
        public String toJson(Object input) {
            return gson.toJson(input);
        }

        /**
         * Encrypts with encryptDes using the key from Consts and returns the Base64 text.
         */
        @Override
        public String encrypt(String input) {
            return encryptDes(input, Consts.DES_KEY);
        }
    }


    /**
     * Builds a DES key from the password's bytes in the default charset and encrypts the data's
     * default-charset bytes. The result is Base64-encoded, and Base64.DEFAULT inserts line breaks.
     * DESKeySpec needs at least 8 key bytes; on that or any other exception the trace is printed
     * and "" is returned.
     */
    public static String encryptDes(String dataSource, String password) {
        String s = "";
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

            byte data[] = cipher.doFinal(dataSource.getBytes());
            s = new String(Base64.encode(data, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Holds launch timestamps that are set elsewhere and reports their difference. reset clears
     * only inProgress. reported is never cleared, so an instance sends at most one sys_start_tc
     * event, and nothing is sent while paused is set.
     */
    public static class SessionStartTimer {
        public long launchEnd = 0L;
        public long launchBegin = 0L;
        public boolean inProgress;
        public boolean paused = false;
        public boolean reported = false;

        public SessionStartTimer(){
            reset();
        }

        public void reset() {
            inProgress = false;
        }

        /** Reports the launch duration once per process. */
        public void reportSysStart() {
            if (reported || paused || inProgress) {
                return;
            }
            inProgress = true;
            reported = true;
            Map<String, Object> map = new HashMap<String, Object>();
            // Example: launchBegin 1000 and launchEnd 1850 send tc as the string "850".
            map.put("tc", Long.toString(launchEnd - launchBegin));
            AnalyseManager.getInstance().trackEvent("sys_start_tc", map);
        }
    }

    /**
     * This single shared instance is the one EventListener resets on every sys_start event.
     */
    public static SessionStartTimer sessionTimer = new SessionStartTimer();
}
