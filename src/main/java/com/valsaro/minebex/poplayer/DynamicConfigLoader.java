/*
 * Fetches dynamic pop-layer config over HTTP on a background thread and passes the response text
 * to a listener on the UI thread. A caller builds a ConfigFetchTask through a loader and runs it
 * on that loader's executor. The task sends a GET, reads the whole body when the status is 200,
 * and posts it to the activity's UI thread. Network and read failures are printed and otherwise
 * dropped, so the listener is called only for a non-empty 200 response.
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

public final class DynamicConfigLoader {
    /**
     * Cached pool: threads are created on demand and reused, and each loader instance owns its own
     * pool.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    public final class ConfigFetchTask implements Runnable {
        private DynamicConfigLoader owner;
        final Activity activity;
        final DynamicConfigListener listener;
        final PopLayer.PopEvent callback;
        private PopConfigItem popConfig;

        public ConfigFetchTask(PopConfigItem popConfigItem, DynamicConfigListener listener, PopLayer.PopEvent popEvent, Activity activity) {
            this.owner = DynamicConfigLoader.this;
            this.popConfig = popConfigItem;
            this.listener = listener;
            this.activity = activity;
            this.callback = popEvent;
        }

        @Override
        public final void run() {
            try {
                URL url = new URL("http://192.168.51.75/JSON/poplayer/dynamic_config.json");
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestMethod("GET");
                // Read timeout is 5 s and connect timeout is 10 s. Either expiry throws, is caught
                // below, and no callback fires.
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(10000);
                int returnCode = conn.getResponseCode();
                if (returnCode == 200) {
                    String rspCfg = readStream(conn.getInputStream());
                    if(!TextUtils.isEmpty(rspCfg)){
                        // The listener runs on the UI thread, and anything it throws is caught
                        // there so it cannot escape into the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onConfigLoaded(callback, rspCfg, activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the stream to its end in 1 KB chunks, then decodes the bytes with the platform
         * default charset through ByteArrayOutputStream.toString().
         */
        private static String readStream(InputStream stream) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            stream.close();
            String str = bos.toString();
            bos.close();
            return str;
        }
    }
}
