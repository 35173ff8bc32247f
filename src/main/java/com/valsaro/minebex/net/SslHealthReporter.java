/*
 * Aggregates request outcomes per host, with separate buckets for HTTP and HTTPS, and sends them
 * as one analytics event. recordResult adds success times, HTTP error codes and exception messages
 * to a HostStats bucket. Once more than ten success times have accumulated, it flushes the bucket
 * to AnalyseManager and clears it. Both interceptors call it after each first attempt.
 */
package com.valsaro.minebex.net;

import androidx.collection.ArrayMap;
import android.util.Base64;
import android.util.SparseArray;

import com.minebex.common.analyse.AnalyseManager;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SslHealthReporter {

    public static final int TYPE_HTTP = 0;
    public static final int TYPE_HTTPS = 1;
    /**
     * A flush happens when the success list grows past this, i.e. on the 11th recorded success;
     * errors alone never trigger it.
     */
    private static final int REPORT_THREADSHOLD = 10;


    /**
     * One bucket per HTTPS host; ArrayMap has no locking of its own, so getStats locks the map.
     */
    private static final Map<String,HostStats> httpsStats = new ArrayMap<>();

    private static final Map<String,HostStats> httpStats = new ArrayMap<>();

    /**
     * Counters for one host and protocol; recordResult reads and writes them only inside
     * synchronized(hostStats).
     */
    private static class HostStats {

        final String host;
        final List<Long> times = new ArrayList<>();
        final SparseArray<Integer> errorCodes  = new SparseArray<>();
        final Map<String,Integer> failMessages = new ArrayMap<>();

        HostStats(String host) {
            this.host = host;
        }
    }

    /**
     * 记录请求情况
     *
     * @param protocolType 协议类型
     * @param host 服务器host
     * @param time 耗时 ms
     * @param response 响应
     * @param throwable 异常信息
     */
    public static void recordResult(int protocolType,String host,Long time,Response response,Throwable throwable) {
        HostStats hostStats = getStats(protocolType, host);
        if(hostStats != null) {
            synchronized (hostStats) {
                // A 2xx response adds a success time; any other status adds to its code's tally,
                // so two 503s then a 404 give 503:2 and 404:1.
                if (response != null) {
                    if (response.isSuccessful()) {
                        hostStats.times.add(time);
                    } else {
                        int errorCode = response.code();
                        Integer count = hostStats.errorCodes.get(errorCode);
                        if (count == null)
                            hostStats.errorCodes.put(errorCode, 1);
                        else
                            hostStats.errorCodes.put(errorCode, count+1);
                    }
                }
                if (throwable != null) {
                    // A null message is its own key, and String.valueOf later renders it as the
                    // text null.
                    String message = throwable.getMessage();
                    Integer count = hostStats.failMessages.get(message);
                    if (count == null)
                        hostStats.failMessages.put(message, 1);
                    else
                        hostStats.failMessages.put(message, count+1);
                }
                if (hostStats.times.size() > REPORT_THREADSHOLD) {
                    try {
                        // Event fields: host; time as comma-terminated millis such as 12,30,;
                        // err_code as code:count pairs; fail_code with each message Base64-encoded
                        // before :count; and the protocol type.
                        Map<String, Object> data = new HashMap<>();
                        data.put("host", hostStats.host);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (long c : hostStats.times) {
                            stringBuilder.append(c).append(",");
                        }
                        data.put("time", stringBuilder.toString());
                        stringBuilder = new StringBuilder();
                        for (int i = 0; i < hostStats.errorCodes.size(); i++) {
                            int errCode = hostStats.errorCodes.keyAt(i);
                            int count = hostStats.errorCodes.get(errCode);
                            stringBuilder.append(errCode).append(":").append(count).append(",");
                        }
                        data.put("err_code", stringBuilder.toString());
                        StringBuilder failCodeBuilder = new StringBuilder();
                        for (String message : hostStats.failMessages.keySet()) {
                            Integer count = hostStats.failMessages.get(message);
                            // Flag 0 is Base64.DEFAULT, which appends line breaks to the output;
                            // getBytes uses the platform charset.
                            failCodeBuilder.append(new String(Base64.encode(String.valueOf(message).getBytes(), 0))).append(":").append(count).append(",");
                        }
                        data.put("fail_code", failCodeBuilder.toString());
                        data.put("protocol_type", protocolType);
                        AnalyseManager.getInstance().trackEvent("SSLHealthReport", data);
                        // Counters reset only after trackEvent returns. If building or sending
                        // throws, the catch swallows the error and keeps the data, so the next
                        // call tries again.
                        hostStats.times.clear();
                        hostStats.errorCodes.clear();
                        hostStats.failMessages.clear();
                    } catch (Throwable th) {

                    }
                }
            }
        }
    }

    /**
     * Creates the bucket on first use under the map's own lock. An unknown protocolType returns
     * null, and recordResult then does nothing.
     */
    private static HostStats getStats(int protocolType, String host) {
        HostStats hostStats = null;
        switch (protocolType) {
            case TYPE_HTTP: {
                synchronized (httpStats) {
                    hostStats = httpStats.get(host);
                    if (hostStats == null) {
                        hostStats = new HostStats(host);
                        httpStats.put(host, hostStats);
                    }
                }
            } break;
            case TYPE_HTTPS: {
                synchronized (httpsStats) {
                    hostStats = httpsStats.get(host);
                    if (hostStats == null) {
                        hostStats = new HostStats(host);
                        httpsStats.put(host, hostStats);
                    }
                }
            } break;
        }
        return hostStats;
    }


}
