/*
 * Gate in front of NetRequestExecutor. addRequest drops a request when the signature check reports
 * a changed package or APK signature. It also drops one whose API method has a blockMap window
 * containing the current server time.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.Map;

/**
 * 请求前置检查
 */
public class RequestGuard {

    public static SignatureVerifier sVerifier = new SignatureVerifier();

    /**
     * APP指定接口已下线
     */
    public static Map<String, ApiBlock> blockMap;

    /**
     * Times are compared in seconds with both ends excluded, so begin 100 and end 200 block only
     * server seconds 101 through 199.
     */
    private static boolean blockRequest(String apiMethod) {
        boolean ret = false;
        if(blockMap != null && !TextUtils.isEmpty(apiMethod)) {
            if(blockMap.containsKey(apiMethod)) {
                ApiBlock apiBlock = blockMap.get(apiMethod);
                long currentTime = TimeUtils.getServerTimeMillis() / 1000;
                if(currentTime > apiBlock.gmt_begin && currentTime < apiBlock.gmt_end)
                    ret = true;
            }
        }
        return ret;
    }

    public static class SignatureVerifier {

        public boolean isTampered() {
            return !DeviceInfo.checkPackage() || !DeviceInfo.checkApkSign();
        }

    }

    public static void addRequest(BaseApiRequest baseApiRequest) {
        if(!sVerifier.isTampered()){
            if(!blockRequest(baseApiRequest.mApiMethod))
                NetRequestExecutor.execute(baseApiRequest);
        }
    }
}
