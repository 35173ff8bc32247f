/*
 * Singleton helper that makes blocking HTTP GET and POST calls over HttpURLConnection, with
 * retries and a conditional cache. doGet and doPost wrap the call in an HttpRequest, log it, and
 * pass it to executeWithRetry, which repeats execute while the status is 500 or above. execute
 * sends If-Modified-Since from a cached entry for an equal request, serves the cached body on 304,
 * and caches the body and Last-Modified time on 200. I/O failures come back as an HttpResult
 * carrying one of three local codes rather than as an exception.
 */
package fm.qingting.utils;

import androidx.collection.LruCache;

import fm.qingting.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpHelper {

    /**
     * A cached response body paired with the server's Last-Modified time, which is sent back as
     * If-Modified-Since on the next call.
     */
    static class CacheEntry {
        String body;
        long lastModified;

        public CacheEntry(String body, long lastModified) {
            this.body = body;
            this.lastModified = lastModified;
        }
    }

    /**
     * Request description that also serves as the cache key, so equals and hashCode compare the
     * method, the URL and the parameter contents.
     */
    static class HttpRequest {

        /**
         * 0 means GET and 1 means POST, as execute and toString read it.
         */
        int method;
        HashMap<String, String> params;
        String requestId;
        String url;

        public HttpRequest(int method, String url, HashMap<String, String> params, String requestId) {
            this.method = method;
            this.url = url;
            // A null map becomes an empty one, so equals, hashCode and the POST writer can iterate
            // without null checks.
            this.params = params == null ? new HashMap<String, String>() : params;
            this.requestId = requestId;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof HttpRequest) {
                HttpRequest that = (HttpRequest) o;
                if (this.method != that.method) {
                    return false;
                }
                if (!this.url.equals(that.url)) {
                    return false;
                }
                // Equal sizes, plus each of this map's pairs matching in the other map, means both
                // maps hold the same pairs.
                if (this.params.size() != that.params.size()) {
                    return false;
                }

                for (Map.Entry<String, String> entry : this.params.entrySet()) {
                    if (!that.params.get(entry.getKey()).equals(entry.getValue())) {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Parameter terms are summed, so the result does not depend on map iteration order,
            // which keeps it consistent with equals.
            int code = method;
            code += url.hashCode() * 31;
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                code += entry.getKey().hashCode() + entry.getValue().hashCode() * 31;
            }

            return code;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(">>>>>>> HttpUriRequest: \n");
            builder.append("URL: ").append(this.url).append("\n");
            builder.append("METHOD: ").append(method == 0 ? "GET" : "POST").append("\n");
            builder.append("REQUESTID: ").append(this.requestId).append("\n");
            builder.append("Params: ").append("\n");

            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                builder.append("Key: ").append(entry.getKey()).append("\tValue: ").append(entry.getValue()).append('\n');
            }

            builder.append(">>>>>>> HttpUriRequest End  <<<<<<<").append("\n");

            return builder.toString();
        }
    }

    public static class HttpResult {

        /**
         * Local codes above the HTTP range, set by execute when no usable response status is
         * available; since they are 500 or more, they also trigger retries.
         */
        public static final int STATUS_CODE_CONNECTION_ERROR = 604;
        public static final int STATUS_CODE_UNKNOWN = 603;
        public static final int STATUS_CODE_UNKNOWN_HOST = 602;
        public String message;
        public String requestId;
        public int statusCode;

        public HttpResult(String requestId) {
            this.requestId = requestId;
        }

        public boolean isValid() {
            // A 304 counts as valid because execute fills message from the cache on that status.
            return statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NOT_MODIFIED;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(">>>>>>> HttpResponse: ").append("\n");
            builder.append("REQUESTID: ").append(this.requestId).append("\n");
            builder.append("StatusLine: ").append(this.statusCode).append("\n");
            builder.append(">>>>>>> HttpResponse End  <<<<<<<").append("\n");

            return builder.toString();
        }

    }

    /**
     * The LruCache has no sizeOf override, so each entry counts as 1 and the limit is 524288
     * entries rather than bytes.
     */
    private LruCache<HttpRequest, CacheEntry> cache = new LruCache<HttpRequest, CacheEntry>(512 << 10) {
    };
    private final static HttpHelper instance = new HttpHelper();

    private HttpHelper() {
    }

    private HttpResult execute(HttpRequest httpRequest) {
        HttpResult reslut = new HttpResult(httpRequest.requestId);
        HttpURLConnection urlConnection = null;
        OutputStream requestOutputStream = null;
        ByteArrayOutputStream resultStream = null;
        InputStream responseInputStream = null;
        try {
            URL url = new URL(httpRequest.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Timeouts are 2 seconds to connect and 3 seconds per read; a timeout lands in the
            // catch below as status 604.
            urlConnection.setUseCaches(true);
            urlConnection.setConnectTimeout(2000);
            urlConnection.setReadTimeout(3000 * 1);
            // A cached entry for an equal request makes the call conditional through
            // If-Modified-Since.
            HttpHelper.CacheEntry cacheEntry = cache.get(httpRequest);
            if (cacheEntry != null) {
                urlConnection.setIfModifiedSince(cacheEntry.lastModified);
            }
            if (httpRequest.method == 1) { // post 请求
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                requestOutputStream = urlConnection.getOutputStream();
                // The body is url-encoded key=value pairs, each followed by &, so {a=1} sends
                // a=1&. It is written before connect and getResponseCode.
                for (Map.Entry<String, String> p : httpRequest.params.entrySet()) {
                    String line = URLEncoder.encode(p.getKey(), "utf-8") + "=" + URLEncoder.encode(p.getValue(), "utf-8") + "&";
                    requestOutputStream.write(line.getBytes("utf-8"));
                }
            }

            urlConnection.connect();
            reslut.statusCode = urlConnection.getResponseCode();
            // On 304 the earlier body stands in for the empty response.
            if (reslut.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                reslut.message = cache.get(httpRequest).body;
            } else if (reslut.statusCode == HttpURLConnection.HTTP_OK) {
                responseInputStream = urlConnection.getInputStream();
                // getContentLength is -1 when the length is unknown, so the buffer is only
                // presized for a positive length.
                int total = urlConnection.getContentLength();
                if (total > 0) {
                    resultStream = new ByteArrayOutputStream(total);
                } else {
                    resultStream = new ByteArrayOutputStream();
                }
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = responseInputStream.read(buffer, 0, buffer.length)) > 0) {
                    resultStream.write(buffer, 0, read);
                }
                resultStream.flush();
                // The bytes are decoded with the platform default charset.
                reslut.message = resultStream.toString();
                // getLastModified returns 0 when the header is absent.
                HttpHelper.CacheEntry entry = new HttpHelper.CacheEntry(reslut.message, urlConnection.getLastModified());
                cache.put(httpRequest, entry);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A bad URL or an unresolved host gives 602. A socket timeout, or any failure before a
            // status was read (statusCode still 0), gives 604. A failure after the status was read
            // gives 603.
            if (e instanceof MalformedURLException || e instanceof UnknownHostException) {
                reslut.statusCode = HttpResult.STATUS_CODE_UNKNOWN_HOST;
            } else if (e instanceof SocketTimeoutException || reslut.statusCode == 0) {
                reslut.statusCode = HttpResult.STATUS_CODE_CONNECTION_ERROR;
            } else {
                reslut.statusCode = HttpResult.STATUS_CODE_UNKNOWN;
            }

        } finally {
            if (requestOutputStream != null) {
                try {
                    requestOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (resultStream != null) {
                try {
                    resultStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (responseInputStream != null) {
                try {
                    responseInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConnection != null) {
                // The error stream is non-null only when the server sent an error body, and it is
                // closed here as well.
                InputStream errorInputStream = urlConnection.getErrorStream();
                if (errorInputStream != null) {
                    try {
                        errorInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return reslut;

    }

    private HttpResult executeWithRetry(HttpRequest httpRequest) {
        int tried = 0;
        HttpResult httpResult = null;

        // Runs execute at most four times: tried becomes 1, 2, 3, 4 after each pass, and the loop
        // stops at 4 or at a status below 500. Results of 503, 503, 200 stop after three passes
        // and log tried as 3.
        do {
            httpResult = execute(httpRequest);
            Logger.log("HttpHelper", "Request " + httpRequest.requestId + " got statusCode " + httpResult.statusCode);
        } while (++tried <= 3 && httpResult.statusCode >= 500);

        Logger.log("HttpHelper", String.format(Locale.CHINA, "Request %s tried %d times.", httpRequest.requestId, tried));
        return httpResult;
    }

    public static HttpHelper getInstance() {
        return instance;
    }


    /**
     * Blocking call; the request id only tags the log lines and the result.
     */
    public HttpResult doGet(String url, String requestId) {
        HttpRequest request = new HttpRequest(0, url, null, requestId);
        Logger.log("HttpHelper", request);
        HttpResult reslut = executeWithRetry(request);
        Logger.log("HttpHelper", reslut);

        return reslut;
    }

    public HttpResult doPost(String url, HashMap<String, String> parms, String requestId) {
        HttpRequest request = new HttpRequest(1, url, parms, requestId);
        Logger.log("HttpHelper", request);
        HttpResult reslut = executeWithRetry(request);
        Logger.log("HttpHelper", reslut);

        return reslut;
    }
}
