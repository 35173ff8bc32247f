/*
 * Downloads a URL into a file with NetClient's okhttp 2 client and writes the body on okhttp's
 * callback thread. onStart runs on the caller's thread before the request is queued, and the
 * outcome is posted to the main thread as onSuccess or onFailure. Only a 2xx reply whose body is
 * fully written counts as success, and a write error removes the partial file.
 */
package com.valsaro.minebex.netlibrary.download;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valsaro.minebex.netlibrary.NetClient;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * 把 url 的内容下载到本地文件，回调在主线程。
 */
public class DownloadManager {

    public interface DownloadListener {
        void onStart();

        void onSuccess();

        void onFailure();
    }

    /**
     * Bound to the main looper, so the outcome callbacks run on the main thread whatever thread
     * download was called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 异步下载 url 到 path（覆盖已有文件）；失败时删除未写完的文件
     */
    public void download(String url, String path, final DownloadListener listener) {
        final File file = new File(path);
        if (listener != null) {
            // Runs synchronously on the calling thread, before the request is even queued.
            listener.onStart();
        }
        Request request = new Request.Builder().url(url).build();
        NetClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures produce onFailure without touching the file.
                finish(listener, false);
            }

            @Override
            public void onResponse(Response response) {
                boolean success = false;
                // A non-2xx reply leaves any existing file untouched and still ends in onFailure.
                if (response.isSuccessful()) {
                    try {
                        File dir = file.getParentFile();
                        // mkdirs' result is not checked; if the folder cannot be made, opening the
                        // sink throws and the catch below handles it.
                        if (dir != null && !dir.exists()) {
                            dir.mkdirs();
                        }
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }
                        success = true;
                    } catch (IOException e) {
                        // Removes the partly written file after any IO error while writing.
                        file.delete();
                    }
                }
                try {
                    // Closed on every path, including non-2xx replies, to release the connection.
                    response.body().close();
                } catch (IOException ignored) {
                }
                finish(listener, success);
            }
        });
    }

    /**
     * Callbacks from okhttp arrive on a background thread, so the outcome is posted to
     * mainHandler; a null listener means nothing is posted.
     */
    private void finish(final DownloadListener listener, final boolean success) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }
}
