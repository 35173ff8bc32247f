/*
 * Collects tracking events as '&'-joined strings in a shared static queue and sends them in
 * batches. logEvent formats an event and enqueues it. Once 30 events are queued, or when flush is
 * called with any pending, the queue becomes a payload: device fields followed by '||'-separated
 * events. The queue is then cleared, and the payload is DES-encrypted, Base64-encoded and handed
 * to TrackingDispatcher's background handler as message 1001. The synchronized enqueue is the only
 * place that reads and clears the queue.
 */
package com.valsaro.minebex.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class TrackingReporter {
    // 所有尚未提交的事件
    private static List<String> pendingEvents = new LinkedList<String>();

    /**
     * 构造DeviceInfo
     */
    private static StringBuilder buildDeviceInfo(Context ctx) {
        // Writes one '&'-terminated field per item in a fixed order so the receiver can split by
        // position; missing values become empty fields rather than being skipped, which keeps
        // later positions stable.
        StringBuilder deviceInfo = new StringBuilder();
        // A null context yields an empty builder, so the payload then begins directly with the
        // '||'-prefixed events.
        if (null == ctx) {
            return deviceInfo;
        }

        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        // 获取屏幕信息
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）

        PackageInfo pi = null;
        PackageManager pm = ctx.getPackageManager();
        Configuration config = ctx.getResources().getConfiguration();

        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("getPackageName", Log.getStackTraceString(e));
        }

        // 软件版本号
        deviceInfo.append((null == pi.versionName ? "" : pi.versionName))
                .append("&");
        // 话机IMEI
        String imei = DeviceInfo2.getImei(ctx);
        deviceInfo.append((null == imei ? "" : imei))
                .append("&");
        // SIM卡唯一ID（IMSI）
        String subscriberId = tm.getSubscriberId();
        deviceInfo.append((null == subscriberId ? "" : subscriberId)).append("&");
        // 设备商名称
        deviceInfo.append((null == Build.MANUFACTURER ? "" : Build.MANUFACTURER))
                .append("&");
        // CPU架构
        deviceInfo.append((null == Build.CPU_ABI ? "" : Build.CPU_ABI))
                .append("&");
        // <UNIQ_UDID>(用户唯一标识，保障同一用户唯一)
        String udid = DeviceInfo2.getUdid(ctx);
        deviceInfo.append((null == udid ? "" : udid))
                .append("&");
        // 机型
        deviceInfo.append((null == Build.MODEL ? "" : Build.MODEL)).append("&");
        // 分辨率
        deviceInfo.append(screenWidth).append("x").append(screenHeight)
                .append("&");
        // 运营商名称
        String operatorName = tm.getNetworkOperatorName();
        deviceInfo.append((null == operatorName ? "" : operatorName)).append("&");

        // 获取网络类型
        ConnectivityManager connMgt = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgt.getActiveNetworkInfo();

        // Both network fields stay empty unless an active network is connected; with no network
        // the payload carries two consecutive empty fields.
        String mNetType = "";
        String mNetAp = "";
        if (null != netInfo && netInfo.isConnected()) {
            mNetType = netInfo.getTypeName();
            mNetAp = netInfo.getSubtypeName();
        }

        // 网络类型
        deviceInfo.append(mNetType).append("&");
        // 接入点
        deviceInfo.append(mNetAp).append("&");
        // 渠道ID
        String channel = DeviceInfo2.getChannel();
        deviceInfo.append((null == channel ? "" : channel))
                .append("&");
        // 用户ID(客户端系统的UID，可以没有)
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        // -1 means no logged-in user and is written as an empty field, so a real uid of -1 would
        // look the same as no user.
        int uid = -1;
        if(userInfo != null)
            uid = userInfo.mUId;
        deviceInfo.append(-1 == uid ? "" : String.valueOf(uid)).append("&");
        // MSISDN
        String line1Number = tm.getLine1Number();
        deviceInfo.append(
                (null == line1Number ? "" : line1Number))
                .append("&");

        // 国家
        String country = config.locale.getCountry();
        deviceInfo.append(
                (null == country ? "" : country)).append("&");
        // 语言设置
        deviceInfo.append(config.locale.getLanguage()).append("&");
        // 操作系统（强制Android）
        deviceInfo.append("Android").append("&");
        // 操作系统版本号
        deviceInfo.append(Build.VERSION.RELEASE).append("&");
        // 统计协议版本
        deviceInfo.append("1.1.0").append("&");

        // Every field, including the last, ends with '&', so the first '||' event separator
        // follows it directly.
        return deviceInfo;
    }

    /**
     * 事件上传接口
     *
     * @param ctx           上下文
     * @param event_type    统计类型
     * @param event_strings 最多三个字符串参数
     */
    public static void logEvent(Context ctx, int event_type,
                                String... event_strings) {
        try {
            // Passing more than three strings throws, the catch below only prints the stack trace,
            // and the event is never queued.
            int eventStringCount = event_strings.length;
            if (eventStringCount > 3) {
                throw new RuntimeException("最多三个String参数");
            }

            // Produces seconds-since-epoch, type and exactly three text slots; for example
            // logEvent(ctx, 5, "a") gives "<seconds>&5&a&&".
            StringBuilder event = new StringBuilder();
            // 事件发生时间
            event.append(System.currentTimeMillis() / 1000);
            // <TYPE>
            event.append("&").append(event_type);
            // <TEXT1>~<TEXT3>
            for (int j = 0; j < 3; j++) {
                // Unused slots are appended as empty, so every event has five fields; a null
                // argument is written as the text "null" by StringBuilder.
                if (j < eventStringCount) {
                    event.append("&").append(event_strings[j]);
                } else {
                    event.append("&").append("");
                }
            }

            // 加入发送队列
            enqueue(ctx, true, event.toString());
        } catch (Exception e) {
            // Any exception, including the too-many-strings one, is swallowed here, so callers
            // never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * 立刻上传所有记录
     *
     * @param ctx 上下文
     */
    public static void flush(Context ctx) {
        // Passing keep_limit false makes enqueue send whatever is queued regardless of the
        // 30-event threshold; an empty queue sends nothing and the null string is never added.
        enqueue(ctx, false, null);
    }

    private static String buildPayload(Context ctx) {
        // Device fields come first, then each pending event prefixed with '||'. This is called
        // only from enqueue while its lock is held, before the queue is cleared.
        StringBuilder res = buildDeviceInfo(ctx);
        int count = pendingEvents.size();
        for (int j = 0; j < count; j++) {
            res.append("||").append(pendingEvents.get(j));
        }
        return res.toString();
    }

    private static void send(String s) {
        // Encryption runs on the caller's thread, and only the network post moves to the handler
        // thread. If encryption fails, encryptDes returns an empty string, which is still sent.
        s = encryptDes(s, "YOUR_DES_KEY");
        Message msg = new Message();
        // 1001 is the only message code TrackingHandler acts on.
        msg.what = 1001;
        msg.obj = s;
        TrackingDispatcher.getHandler().sendMessage(msg);
    }

    private synchronized static void enqueue(Context ctx, boolean keep_limit,
                                             String s) {
        try {
            // With keep_limit true the event is added first and a send happens only once 30 have
            // gathered; for example, the 30th logEvent call sends all 30 events in one payload.
            if (keep_limit) {
                pendingEvents.add(s);

                if (pendingEvents.size() >= 30) {
                    // The payload must be built before clearing because buildPayload reads the
                    // queue.
                    String payload = buildPayload(ctx);

                    // SHOW: 清空队列
                    pendingEvents.clear();

                    // SHOW: 加密发送
                    send(payload);
                }
            } else {
                // The flush path skips the threshold but still requires at least one pending
                // event.
                if (pendingEvents.size() > 0) {
                    String payload = buildPayload(ctx);

                    // SHOW: 清空队列
                    pendingEvents.clear();

                    // SHOW: 加密发送
                    send(payload);
                }
            }
        } catch (Exception e) {
            // If building or sending throws before the clear, the events stay queued; with
            // keep_limit the queue then stays at 30 or more, so the next logEvent retries the
            // send.
            e.printStackTrace();
        }
    }

    public static String encryptDes(String message, String key) {
        String result = "";
        try {
            // DESKeySpec takes the first 8 bytes of the key and throws if it has fewer, which
            // makes this method return an empty string.
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secureKey = keyFactory.generateSecret(dks);
            // "DES" with no mode or padding lets the provider pick its default transformation.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secureKey, sr);
            // getBytes uses the platform default charset, so the encrypted bytes of non-ASCII text
            // depend on it.
            byte data[] = message.getBytes();
            byte encryptedData[] = cipher.doFinal(data);

            // Base64.DEFAULT wraps long output with line breaks and ends with a newline, and these
            // are kept in the returned text.
            byte[] bytes = Base64.encode(encryptedData, Base64.DEFAULT);
            result = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string is returned on any exception, and that empty result is the only sign of
        // failure.
        return result;
    }
}
