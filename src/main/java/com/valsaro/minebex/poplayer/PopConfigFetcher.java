/*
 * Fetches a dynamic pop-layer configuration over HTTP on a cached thread pool. Non-empty response
 * bodies are handed to the caller's DynamicConfigListener on the activity's UI thread. Each
 * fetchConfig call submits one ConfigFetchTask. Network errors, non-200 responses and empty bodies
 * end the task without calling the listener.
 */
package com.valsaro.minebex.poplayer;

import android.app.Activity;
import android.text.TextUtils;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.config.DynamicConfigListener;
import com.minebex.android.hbpoplayer.config.PopConfigItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PopConfigFetcher {

    /**
     * A cached pool reuses idle threads and creates new ones as needed. Each fetcher instance owns
     * its own pool.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    public void fetchConfig(PopLayer.PopEvent popListener, PopConfigItem popInfo, Activity activity, DynamicConfigListener callback) {
        executor.execute(new ConfigFetchTask(popInfo, callback, popListener, activity));
    }

    /**
     * Holds one request's listener, config item and activity until the background run completes.
     */
    public class ConfigFetchTask implements Runnable {
        final PopConfigItem popConfig;
        final DynamicConfigListener callback;
        final Activity activity;
        final PopLayer.PopEvent popListener;
        public ConfigFetchTask(PopConfigItem popConfig, DynamicConfigListener callback, PopLayer.PopEvent popListener, Activity activity) {
            this.popConfig = popConfig;
            this.callback = callback;
            this.activity = activity;
            this.popListener = popListener;
        }

        @Override
        public void run() {
            fetchRemoteConfig();
        }

        private void fetchRemoteConfig() {
            try {
                // Always fetches the same fixed URL; popConfig is not used to choose it.
                URL url = new URL("http://203.0.113.75/JSON/poplayer/dynamic_config.json");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type","application/json; charset=UTF-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("GET");
                // A read stalled for 5 s or a connect stalled for 10 s throws, and the outer catch
                // handles it.
                urlConnection.setReadTimeout(5000);
                urlConnection.setConnectTimeout(10000);
                // Only HTTP 200 bodies are read. Every other status ends the task silently.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    final String content = readStream(urlConnection.getInputStream());
                    if (!TextUtils.isEmpty(content)) {
                        // runOnUiThread moves the callback onto the activity's main thread.
                        // content is final so the Runnable can capture it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions thrown by the listener are printed here, so they do
                                // not propagate on the UI thread.
                                try {
                                    callback.onConfigLoaded(popListener, content, activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any failure while connecting or reading is printed and the fetch is abandoned,
                // with no retry.
                e.printStackTrace();
            }
        }

        /**
         * Copies the stream in 1024-byte chunks until read returns -1, closes it, and decodes the
         * bytes with the platform default charset.
         */
        private String readStream(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
            byte[] data = new byte[1024];
            int count = -1;
            while((count = in.read(data)) != -1)
                bos.write(data,0,count);
            in.close();
            String newStr = bos.toString();
            bos.close();
            return newStr;
        }
    }
}
