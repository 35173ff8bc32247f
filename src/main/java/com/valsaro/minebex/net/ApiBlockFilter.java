/*
 * Gates outgoing API requests: a request is handed to NetClient only when both device checks pass
 * and its method name is not inside an active block window; otherwise it is dropped with no
 * callback.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.Map;

/**
 * 禁止请求过滤器
 */
public class ApiBlockFilter {
    /**
     * Keyed by API method name; while this is null nothing is blocked.
     */
    public static Map<String, ApiBlock> blocks;
    private static boolean isBlocked(String api) {
        if (blocks == null || TextUtils.isEmpty(api) || !blocks.containsKey(api)) {
            return false;
        }
        ApiBlock apiBlock = blocks.get(api);
        long now = TimeUtils.getServerTimeMillis() / 1000;
        // Both bounds are exclusive and in seconds: with begin 100 and end 200, now 150 is blocked
        // but 200 is not.
        if (now > apiBlock.gmt_begin && now < apiBlock.gmt_end) {
            return true;
        }
        return false;
    }

    public static void dispatch(BaseApiRequest request) {
        if (DeviceInfo2.isOfficialPackage() && DeviceInfo2.isSignatureValid() && !ApiBlockFilter.isBlocked(request.mApiMethod)) {
            NetClient.enqueue2(request);
        }
    }
}
