/*
 * Implements the save callback that drives one MultiImageSaver through its steps, reading and
 * updating the saver's package-visible fields. After MultiImageSaver$2 stores a single bitmap,
 * onImageSaved starts the downloads of mSharePaths. Each finished download reports onSuccess,
 * which requests a media scan and counts up until mImageCount is reached. onAllSaved then reports
 * {"success": true} to the hybrid callback. For a BaseActivity context, it also posts a step to
 * that activity's handler which copies mShareText to the clipboard and opens the share dialog. A
 * failure reports {"success": false} instead and opens no dialog.
 */
package com.valsaro.minebex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import com.minebex.common.share.view.ShareDialog;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class MultiImageSaver$1 implements MultiImageSaver.SaveCallback {
    final MultiImageSaver saver;

    MultiImageSaver$1(MultiImageSaver multiImageSaver) {
        saver = multiImageSaver;
    }

    public final void onImageSaved() {
        saver.saveImages(saver.mSharePaths);
    }

    public final void onSaveFailed() {
        if (saver.mActionCallback != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("success", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saver.mActionCallback.actionDidFinish(null, obj);
        }
    }

    public final void onAllSaved() {
        if (saver.mActionCallback != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("success", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saver.mActionCallback.actionDidFinish(null, obj);
        }
        // 弹出分享弹框
        if (saver.mContext instanceof BaseActivity) {
            ((BaseActivity) saver.mContext).getHandler().post(new Runnable() {
                public final void run() {
                    Context context = saver.mContext;
                    String shareText = saver.mShareText;
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", shareText);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    ShareDialog dialog = new ShareDialog();
                    dialog.setHeaderView(LayoutInflater.from(context).inflate(R.layout.compat_mutli_image_share_dialog_header, null, false));
                    dialog.mode = 1;
                    dialog.show(context, "weixin", new WeChatShareListener(context));
                }
            });
        }
    }

    public final void onSuccess() {
        // The success count doubles as an index into mSavedPaths, so the Nth success scans the Nth
        // listed path. saveImages puts the download paths at the front, ahead of the bitmap path
        // stored by MultiImageSaver$2.
        String path = (String) saver.mSavedPaths.get(saver.mSavedCount);
        File file = new File(path);
        saver.mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        saver.mSavedCount++;
        // This is an equality check, not a range check: with three paths passed to saveImages and
        // a count starting at zero, the third success triggers onAllSaved.
        if (saver.mSavedCount == saver.mImageCount) {
            onAllSaved();
        }
    }

    public final void onFailure() {
        onSaveFailed();
    }

    public final void onStart() {
    }
}
