/*
 * Sends request performance events to AnalyseManager. reportQueueWait logs the time from enqueue
 * to send on every call, and reportResponse logs a sampled total from enqueue to response. Both
 * tag the event with the API method, the protocol and the first host label, and print the stack
 * trace of any error instead of throwing.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class PerfReporter {

    /**
      请求总时长打点
     */
    private static void reportTotalDuration(long duration,boolean isHttps,boolean isSuccess,int code,String apiMethod,String subTag) {
        Map<String,Object> params = new HashMap<>();
        params.put("duration",duration);
        params.put("https",isHttps);
        params.put("success",isSuccess);
        params.put("code",code);
        params.put("method",apiMethod);
        params.put("methodType",subTag);
        AnalyseManager.getInstance().trackEvent("perf_request_total_duration",params);
    }

    /**
         等待时长打点
     */
    private static void reportWaitingDuration(long duration,boolean isHttps, String apiMethod, String subTag) {
        Map<String,Object> params = new HashMap<>();
        params.put("duration",duration);
        params.put("https",isHttps);
        params.put("method",apiMethod);
        params.put("methodType",subTag);
        AnalyseManager.getInstance().trackEvent("RequesWaitingDuration",params);
    }

    public static void reportResponse(long perf_request_in_queue, String apiMethod, Request request, Response response) {
        try {
            // plan to sample 1/20
            int p = (int) (1 + Math.random() * (20-1+1));
            if (p == 20) {
                // Measured from the enqueue time, so the total includes queue wait as well as
                // network time.
                long costTime = System.currentTimeMillis() - perf_request_in_queue;
                reportTotalDuration(costTime, request.isHttps(), response.isSuccessful(), response.code(), apiMethod, getHostPrefix(request));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportQueueWait(long perf_request_in_queue, String apiMethod, Request request) {
        try {
            long waiting = System.currentTimeMillis() - perf_request_in_queue;
            reportWaitingDuration(waiting, request.isHttps(), apiMethod, getHostPrefix(request));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A null request or empty host gives ""; otherwise the text before the first dot is returned,
     * so a.b.c gives a.
     */
    public static String getHostPrefix (Request request) {
        if (request == null)
            return "";
        String host = request.httpUrl().host();
        if (TextUtils.isEmpty(host)) {
            return "";
        } else {
            String arrays[] = host.split("\\.");
            return arrays.length > 0 ? arrays[0] : "";
        }
    }

}
