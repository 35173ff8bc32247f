/*
 * OkHttp interceptor that turns two internal headers, an enqueue timestamp and Api-Method, into
 * performance reports. It strips both, reports queue wait before sending and reports total
 * duration after the response.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class PerfReportInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response result;

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        String requestInQueue = request.header("perf_request_in_queue");
        String apiMethod = request.header("Api-Method");

        // The builder is built only when both values are present; otherwise the request goes on
        // unchanged.
        builder.removeHeader("Api-Method");
        builder.removeHeader("perf_request_in_queue");

        if (!TextUtils.isEmpty(requestInQueue) && !TextUtils.isEmpty(apiMethod)) {
            long requestInQueueTimestamp = 0;
            // An unparsable timestamp stays 0, so both reported durations become the full current
            // epoch milliseconds.
            try {
                requestInQueueTimestamp = Long.parseLong(requestInQueue);
            } catch (Exception e) {
                // ignore
            }

            // report queue waiting duration
            PerfReporter.reportQueueWait(requestInQueueTimestamp,apiMethod, request);

            // proceed
            request = builder.build();
            result = chain.proceed(request);

            // report api time by unique api method
            PerfReporter.reportResponse(requestInQueueTimestamp,apiMethod, request, result);

        } else {
            // proceed
            result = chain.proceed(request);
        }

        return result;
    }
}
