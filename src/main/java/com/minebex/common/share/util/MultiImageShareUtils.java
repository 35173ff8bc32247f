/*
 * Shares several images to the WeChat timeline. A Callback subclass prepares shareInfo and then
 * calls share, which copies the image list and loads each image on a new background thread. Each
 * loaded image is inserted into the media store, and then, on the main thread, onImagesDownloaded
 * runs and the collected URIs go to WeChat's timeline activity.
 */
package com.minebex.common.share.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.minebex.common.share.ShareContent;

import java.util.ArrayList;

/**
 * 多图分享到微信朋友圈：图片（网络地址或本地路径）先存进相册，再一起交给微信的朋友圈分享页。
 */
public class MultiImageShareUtils {

    public static abstract class Callback {
        /**
         * share reads both context and shareInfo, so both must be set before it runs.
         */
        public Context context;
        public ShareContent shareInfo;

        /**
         * 准备 shareInfo 里的图片，准备好后调用 share
         */
        public abstract void prepare(Context context, ShareContent shareInfo);

        /**
         * 所有图片都已就绪（下载并存进相册）时在主线程回调
         */
        public abstract void onImagesDownloaded();

        public void share() {
            final Context ctx = context.getApplicationContext();
            // Copied on the calling thread, so the worker thread iterates over a fixed list.
            final ArrayList<String> urls = new ArrayList<>(shareInfo.imageUrls);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<Uri> uris = new ArrayList<>();
                    for (String url : urls) {
                        Bitmap bitmap = ShareUtil.loadBitmap(url);
                        // An image that fails to load is skipped, and the share goes on with the
                        // rest.
                        if (bitmap == null) {
                            continue;
                        }
                        // The title uses the count of images stored so far, giving share_0,
                        // share_1 and so on; insertImage returns null when storing fails, and that
                        // image is skipped too.
                        String uri = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, "share_" + uris.size(), null);
                        if (uri != null) {
                            uris.add(Uri.parse(uri));
                        }
                    }
                    // Posted to the main looper, so the callback and startActivity run on the UI
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onImagesDownloaded();
                            sendToTimeline(ctx, uris);
                        }
                    });
                }
            }).start();
        }

        private void sendToTimeline(Context ctx, ArrayList<Uri> uris) {
            // An empty list means no image was loaded and stored, so a toast is shown instead of
            // sharing.
            if (uris.isEmpty()) {
                ShareUtils.showToast(ctx, "图片加载失败");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // NEW_TASK is needed because ctx is the application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // resolveActivity returns null when no matching activity is installed, so the user
            // gets a toast instead of a failed start.
            if (intent.resolveActivity(ctx.getPackageManager()) == null) {
                ShareUtils.showToast(ctx, "您还没有安装微信");
                return;
            }
            ctx.startActivity(intent);
        }
    }
}
