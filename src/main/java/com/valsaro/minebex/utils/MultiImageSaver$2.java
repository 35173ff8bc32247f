/*
 * Writes one bitmap to the saver's directory as a JPEG at quality 100, then hands control back to
 * the saver's callback. It first clears mSavedPaths, so the bitmap's path becomes the only entry
 * before onImageSaved lets saveImages prepend the download paths. A missing context or bitmap, or
 * a failed write, reports onSaveFailed instead. The bitmap is recycled on both the success and
 * write-failure paths, so callers must not draw it after this runs.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MultiImageSaver$2 implements Runnable {
    private Bitmap bitmap;
    private MultiImageSaver saver;

    public MultiImageSaver$2(MultiImageSaver multiImageSaver, Bitmap bitmap) {
        this.saver = multiImageSaver;
        this.bitmap = bitmap;
    }

    public final void run() {
        MultiImageSaver multiImageSaver = this.saver;
        Bitmap bitmap = this.bitmap;
        multiImageSaver.mSavedPaths.clear();
        if (multiImageSaver.mContext == null || bitmap == null) {
            if (multiImageSaver.mCallback != null) {
                multiImageSaver.mCallback.onSaveFailed();
            }
            return;
        }
        FileOutputStream fileOutputStream;
        // The file name is the MD5 of the current time in milliseconds, so two saves in the same
        // millisecond write to the same file.
        String name = SecurityUtils.md5(("" + System.currentTimeMillis()).getBytes());
        File file = new File(multiImageSaver.mSaveDir, name + ".jpg");
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (multiImageSaver.mCallback != null) {
                multiImageSaver.mCallback.onSaveFailed();
            }
            bitmap.recycle();
            return;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (multiImageSaver.mCallback != null) {
                multiImageSaver.mCallback.onSaveFailed();
            }
            bitmap.recycle();
            return;
        }
        multiImageSaver.mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        multiImageSaver.mSavedPaths.add(file.getAbsolutePath());
        if (multiImageSaver.mCallback != null) {
            multiImageSaver.mCallback.onImageSaved();
        }
        bitmap.recycle();
    }
}
