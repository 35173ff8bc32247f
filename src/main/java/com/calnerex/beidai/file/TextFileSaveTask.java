/*
 * Writes the text as UTF-8 to a file named by key in the application's cache folder on AsyncTask's
 * background thread. It then passes the absolute path, or null on failure, to the callback on the
 * main thread.
 */
package com.calnerex.beidai.file;

import android.os.AsyncTask;

import com.valsaro.minebex.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Saves a text (UTF-8) as the file named by its key in the app's cache folder, then hands the path
 * to the callback on the main thread.
 */
public class TextFileSaveTask extends AsyncTask<Void, Void, String> {

    private final String text;
    private final String key;
    private final FileSaveCallback callback;

    public TextFileSaveTask(String text, String key, FileSaveCallback callback) {
        this.text = text;
        this.key = key;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File file = new File(AppGlobals.getApplication().getCacheDir(), key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null text writes an empty file instead of failing.
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // null tells the callback the write failed; the stream is still closed in finally.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // Without a callback the result is dropped.
        if (callback != null) {
            callback.onSaved(path);
        }
    }
}
