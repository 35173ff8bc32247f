/*
 * Maps remote media URLs to files named by the MD5 hex of the URL, kept in the app cache
 * directory. On a hit, getProxyUrl refreshes the file's timestamp; on a miss, it queues one
 * download on a single background thread. After each download, trim evicts files by timestamp. The
 * pending set, guarded by its own lock, allows one queued or running download per URL.
 */
package com.valsaro.android.media.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Disk cache for played media. getProxyUrl gives the local file of a fully cached copy when one
 * exists; otherwise it returns the remote url unchanged and caches the file in the background, so
 * the next play reads it from disk. The cache keeps at most MAX_CACHE_BYTES, dropping the oldest
 * files first.
 */
public final class VideoCacheManager {

    /**
     * 256 MiB, which is 268,435,456 bytes; trim deletes the least recently touched files until the
     * total is at or below this.
     */
    private static final long MAX_CACHE_BYTES = 256L * 1024 * 1024;

    private static VideoCacheManager instance;

    private final File cacheDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds URLs that are queued or downloading. It is touched only inside synchronized(pending),
     * because getProxyUrl callers and the executor thread both use it.
     */
    private final Set<String> pending = new HashSet<>();

    private VideoCacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "media-cache");
    }

    /**
     * Synchronized lazy singleton; the first caller's application context fixes the cache
     * directory for the whole process.
     */
    public static synchronized VideoCacheManager getProxy(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getProxyUrl(String url) {
        // Null and non-http(s) strings, such as local paths, pass through without caching; the
        // prefix check is case-sensitive.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File file = new File(cacheDir, keyOf(url));
        if (file.exists()) {
            // Refreshing the timestamp marks the file as recently used, so trim evicts it after
            // untouched files.
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        // On a miss, this play streams from the network while the copy downloads for later plays.
        cacheInBackground(url, file);
        return url;
    }

    private void cacheInBackground(final String url, final File file) {
        synchronized (pending) {
            // A URL already pending is not queued twice; the finally block below removes it even
            // when the download fails, so a later miss can retry.
            if (!pending.add(url)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                    trim();
                } finally {
                    synchronized (pending) {
                        pending.remove(url);
                    }
                }
            }
        });
    }

    private void download(String url, File file) {
        // The temp name adds ".download" to the MD5 name, so getProxyUrl's lookup never matches a
        // partial file.
        File temp = new File(cacheDir, file.getName() + ".download");
        HttpURLConnection connection = null;
        try {
            // The directory is created on the first download; if that fails, nothing is fetched.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns before the temp file is created, leaving nothing
            // on disk.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            // Only a complete download becomes visible under the cache name.
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (Exception e) {
            // Any error, including a 15-second connect or read timeout, drops the partial temp
            // file.
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void trim() {
        // listFiles returns null when the directory is missing or unreadable.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        // Sums every file in the directory, so leftover .download files also count and can be
        // evicted.
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Sorts oldest modification time first, so eviction walks from least to most recently
        // used.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= MAX_CACHE_BYTES) {
                break;
            }
            long length = f.length();
            // A file that cannot be deleted still counts toward the total, and the loop moves on
            // to the next file.
            if (f.delete()) {
                total -= length;
            }
        }
    }

    /**
     * Produces 32 hex characters from the 16-byte MD5 of the URL's UTF-8 bytes; b & 0xff turns a
     * negative byte such as -1 into "ff" instead of a sign-extended value.
     */
    private static String keyOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the fallback name is the decimal hashCode, which may
            // carry a leading minus.
            return String.valueOf(url.hashCode());
        }
    }
}
