/*
 * Classifies the device's mobile carrier from the subscriber ID that TelephonyManager reports, and
 * maps the resulting type code to a display name. getCarrierType keeps its answer in a static
 * field, so once a result is cached, later calls return it without querying the system again.
 * getCarrierName is a plain mapping over the same codes.
 */
package fm.qingting.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 运营商信息工具类
 */
public final class CarrierUtils {

    public static final int CARRIER_CMCC = 1; // 中国移动
    public static final int CARRIER_CUCC = 2; // 中国联通
    public static final int CARRIER_CTCC = 3; // 中国电信
    public static final int CARRIER_OTHER = 4; // 其他

    /**
     * -1 means not yet determined; any other value is one of the CARRIER_ constants and is
     * returned as-is on later calls.
     */
    private static int cachedCarrier = -1;

    /**
     * 获取当前运营商类型
     * 该方法内部使用缓存，避免重复调用系统接口
     */
    public static int getCarrierType(Context context) {
        // A null context returns OTHER without touching the cache, so a later call with a real
        // context still performs the lookup.
        if (context == null) return CARRIER_OTHER;

        // 如果已经获取过，直接返回
        if (cachedCarrier != -1) {
            return cachedCarrier;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();

            // A missing subscriber ID is cached as OTHER, so it is not queried again even if a SIM
            // appears later.
            if (imsi == null) {
                cachedCarrier = CARRIER_OTHER;
                return CARRIER_OTHER;
            }

            // Matching uses the first five digits of the ID: two prefixes map to CMCC, one each to
            // CUCC and CTCC, and any other ID maps to OTHER.
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                // CMCC
                cachedCarrier = CARRIER_CMCC;
            } else if (imsi.startsWith("46001")) {
                // CUCC
                cachedCarrier = CARRIER_CUCC;
            } else if (imsi.startsWith("46003")) {
                // CTCC
                cachedCarrier = CARRIER_CTCC;
            } else {
                cachedCarrier = CARRIER_OTHER;
            }
        } catch (Exception e) {
            // 出错时不缓存结果，下次调用会重新获取
            return CARRIER_OTHER;
        }

        return cachedCarrier;
    }

    /**
     * 根据运营商类型返回运营商名称字符串
     */
    public static String getCarrierName(int carrierType) {
        // Unknown codes, including -1, fall through to the same name as CARRIER_OTHER.
        switch (carrierType) {
            case CARRIER_CMCC:
                return "中国移动";
            case CARRIER_CUCC:
                return "中国联通";
            case CARRIER_CTCC:
                return "中国电信";
            case CARRIER_OTHER:
            default:
                return "其他";
        }
    }
}
