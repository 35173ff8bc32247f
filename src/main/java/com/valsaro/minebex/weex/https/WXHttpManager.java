/*
 * Downloads a WXHttpTask's url on one shared background thread and reports the outcome to the
 * task's listener on the main thread. A 2xx response has its body read fully into task.response
 * before onSuccess. Any other status, or an exception, leads to onError and leaves task.response
 * as it was. Requests run one at a time in submission order because the executor has a single
 * thread.
 */
package com.valsaro.minebex.weex.https;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程下载 Weex 页面代码，结果交给任务的监听在主线程处理
 */
public class WXHttpManager {

    private static final WXHttpManager INSTANCE = new WXHttpManager();

    /**
     * One worker thread, so downloads never overlap and finish in the order they were sent.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Posts to the main looper, which is why listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WXHttpManager getInstance() {
        return INSTANCE;
    }

    public void sendRequest(final WXHttpTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
                    try {
                        int code = connection.getResponseCode();
                        // Only 2xx counts as success; a 404 or 500 goes to onError without reading
                        // a body.
                        if (code >= 200 && code < 300) {
                            WXHttpTask.Response response = new WXHttpTask.Response();
                            response.data = readAll(connection.getInputStream());
                            // Assigned only after the body is fully read, so a failure mid-read
                            // leaves task.response unset.
                            task.response = response;
                            success = true;
                        }
                    } finally {
                        // Runs even when reading the body throws.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A task without a listener has its result dropped silently.
                        if (task.requestListener == null) {
                            return;
                        }
                        if (ok) {
                            task.requestListener.onSuccess(task);
                        } else {
                            task.requestListener.onError(task);
                        }
                    }
                });
            }
        });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks until read returns -1; for example, a 20000-byte body arrives in
            // reads of at most 8192 bytes, such as 8192, 8192 and 3616.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }
}
