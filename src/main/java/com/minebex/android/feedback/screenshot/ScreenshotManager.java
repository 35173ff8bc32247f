/*
 * While started, a ContentObserver on external images queries the newest image on each change. It
 * reports that image when its lowercased path contains "screenshot", it was added at most
 * MAX_AGE_SECONDS ago, and its path differs from the last one reported. The observer's Handler is
 * on the main looper, so the query and the listener both run on the main thread.
 */
package com.minebex.android.feedback.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new screenshots while listening: an image added in the last few
 * seconds whose path names a screenshot is handed to the listener, once per path.
 */
public final class ScreenshotManager {

    public interface OnScreenshotListener {
        void onScreenshot(String path);
    }

    /**
     * Compared with DATE_ADDED, which is in seconds; that is why now is the time in milliseconds
     * divided by 1000.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private static ScreenshotManager instance;

    public OnScreenshotListener listener;

    private final Context context;
    private ContentObserver observer;
    private String lastPath;

    private ScreenshotManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenshotManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotManager(context);
        }
        return instance;
    }

    public synchronized void startListening() {
        // A second start is ignored, so at most one observer is registered.
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
        // true also reports changes to single image URIs below this collection.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public synchronized void stopListening() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkLatestImage() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            long now = System.currentTimeMillis() / 1000;
            // E.g. added at 100 and now 108 gives 8, which is reported; now 111 gives 11, which is
            // not. lastPath makes repeated change events for one file report it only once.
            if (path != null && path.toLowerCase().contains("screenshot") && now - added <= MAX_AGE_SECONDS
                    && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onScreenshot(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
