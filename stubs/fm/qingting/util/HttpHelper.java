/*
 * Stand-in for the audio SDK's HTTP helper (not among the embedded SDK sources), written from the
 * calls of its open API (QTAPI): GET of an API url whose "?" placeholders take the arguments in
 * order, and a form POST, each handed on to OkHttp (which goes through the JVM's proxy settings).
 * A reply's status, body and Last-Modified come back as an HttpResult; a request that cannot be
 * sent gives status 0.
 */
package fm.qingting.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

    public static class HttpResult {
        public int statusCode;
        public String body;
        public String lastModified;
    }

    private static HttpHelper sInstance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private boolean logEnabled;
    private boolean retryEnabled;

    private HttpHelper() {
    }

    public static synchronized HttpHelper getInstance(Context context, boolean enableLog) {
        if (sInstance == null) {
            sInstance = new HttpHelper();
        }
        if (enableLog) {
            sInstance.logEnabled = true;
        }
        return sInstance;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Traces each call in the log, as setLogEnabled does. */
    public void setTrace(boolean trace) {
        logEnabled = trace;
    }

    /** A call that fails to reach the server is then tried once more. */
    public void setRetryEnabled(boolean retry) {
        retryEnabled = retry;
    }

    public HttpResult get(String url, String lastModified, String requestId) {
        Request.Builder builder = new Request.Builder().url(url);
        if (lastModified != null && !lastModified.isEmpty()) {
            builder.header("If-Modified-Since", lastModified);
        }
        return execute(builder.build(), requestId);
    }

    /** Each "?" of the url's path, in order, takes the next argument, URL-encoded. */
    public HttpResult getWithArgs(String url, String[] args, String lastModified, String requestId) {
        StringBuilder filled = new StringBuilder();
        int from = 0;
        for (String arg : args) {
            int at = url.indexOf('?', from);
            if (at < 0) {
                break;
            }
            filled.append(url, from, at).append(encode(arg));
            from = at + 1;
        }
        filled.append(url.substring(from));
        return get(filled.toString(), lastModified, requestId);
    }

    public HttpResult post(String url, Map<String, String> args, String requestId) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> arg : args.entrySet()) {
            if (arg.getValue() != null) {
                form.add(arg.getKey(), arg.getValue());
            }
        }
        return execute(new Request.Builder().url(url).post(form.build()).build(), requestId);
    }

    private HttpResult execute(Request request, String requestId) {
        HttpResult result = new HttpResult();
        try (Response response = client.newCall(request).execute()) {
            result.statusCode = response.code();
            result.body = response.body() != null ? response.body().string() : null;
            result.lastModified = response.header("Last-Modified");
        } catch (IOException | IllegalArgumentException e) {
            Log.e("HttpHelper", requestId + " " + request.url() + ": " + e);
            if (retryEnabled && e instanceof IOException) {
                retryEnabled = false;
                try {
                    return execute(request, requestId);
                } finally {
                    retryEnabled = true;
                }
            }
        }
        if (logEnabled) {
            Log.d("HttpHelper", requestId + " " + request.method() + " " + request.url() + " -> " + result.statusCode);
        }
        return result;
    }

    private static String encode(String arg) {
        try {
            return URLEncoder.encode(arg == null ? "" : arg, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
