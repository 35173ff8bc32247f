package com.minebex.android.hbautumn.debug;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a template JSON object from a url off the main thread. The callback runs on the main
 * thread: onLoaded with the object, or onError with a message.
 */
final class TemplateLoader extends AsyncTask<Void, Void, Object> {

    interface LoadCallback {
        void onLoaded(JsonObject templateJson);

        void onError(String message);
    }

    private final String url;
    private final LoadCallback callback;

    TemplateLoader(String url, LoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Reads the whole response body of a GET request as UTF-8 and parses it as a JSON object.
     */
    static JsonObject fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            return fetch(url);
        } catch (Exception e) {
            return "模版加载失败: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof JsonObject) {
            callback.onLoaded((JsonObject) result);
        } else {
            callback.onError((String) result);
        }
    }
}
