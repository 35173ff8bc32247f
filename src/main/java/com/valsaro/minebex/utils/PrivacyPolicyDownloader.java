/*
 * Caches the privacy policy page as a local HTML file. Only when write-external-storage permission
 * is held, an AsyncTask deletes any existing copy. It then fetches the page over a URLConnection
 * and streams it to getPrivacyPolicyPath. Errors are printed and swallowed, so the file itself is
 * the only outcome.
 */
package com.valsaro.minebex.utils;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import permissions.dispatcher.PermissionUtils;

/**
 * 隐私政策页下载工具类
 * <p>
 * 类的用途： 隐私政策页下载工具类
 */
public final class PrivacyPolicyDownloader {

    private static final String[] writePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void downloadPrivacyPolicy(final Context context) {
        if (!PermissionUtils.hasSelfPermissions(context, writePermissions)) {
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    // The old copy is deleted before fetching. A failed download leaves the cache
                    // missing or partly written instead of keeping the previous version.
                    final File fileInput = new File(getPrivacyPolicyPath(context));
                    if (fileInput.exists()) {
                        fileInput.delete();
                    }
                    URL url = new URL("https://m.mall.example/n/terms/privacy_policy_new2.html");
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    input = new BufferedInputStream(conn.getInputStream());

                    output = new FileOutputStream(getPrivacyPolicyPath(context));

                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the streams for the failure path; after a normal run they were
                    // already closed above.
                    try {
                        if (output != null) {
                            output.flush();
                            output.close();
                        }

                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * The same path serves the writer and any reader of the cache: the StorageUtils.getDir
     * directory plus privacy_policy_cache.html.
     */
    public static String getPrivacyPolicyPath(Context context) {
        return StorageUtils.getDir(context, "privacy_policy_dir").getAbsolutePath()
                + File.separator + "privacy_policy_cache.html";
    }
}
