/*
 * Turns the Builder's public fields into one ShareContent and hands it to a channel handler chosen
 * by channel number. share fills in fallbacks. It handles channel 6 at once by copying text to the
 * clipboard. Every other channel needs a bitmap: either the Builder's own, or one loaded on a
 * background thread from qrCodeUrl or imageUrl and passed back on the UI thread. onImageReady then
 * shows a save dialog for channel 11, shows a preview dialog when previewImage is set, or calls
 * sendToChannel directly. sendToChannel picks the handler through ShareHandlerFactory.
 */
package com.minebex.common.share.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.channel.ShareHandler;
import com.minebex.common.share.channel.ShareHandlerFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 一次分享：Builder 收集标题、描述、链接、图片，share 按渠道编号（见 ShareHandlerFactory）交给对应的 ShareHandler；
 * 6 复制链接，11 保存图片。没有本地 bitmap 时先下载 imageUrl（或 qrCodeUrl）再分享。
 */
public class ShareUtil {

    /**
     * 启动时调用，保证分享配置已初始化；应用没有配置时使用默认配置。
     */
    public static void initialize() {
        // share calls this on every run, so it must stay a no-op once ShareConfig is set up; an
        // existing config is never replaced.
        if (!ShareConfig.isInitialized()) {
            ShareConfig.init(ShareConfig.newBuilder());
        }
    }

    /**
     * The Builder is kept by reference, not copied, so fields changed on it after build() still
     * affect later share calls.
     */
    private final Builder builder;

    private ShareUtil(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns before anything is sent when an image has to be downloaded; the result then arrives
     * later on the UI thread. Channel numbers are the ones listed in ShareDialog.
     */
    public void share(final Activity activity, final int channel, int copyToClipboard, Map<String, Object> kvs) {
        initialize();
        final ShareContent content = new ShareContent();
        // The title falls back to description, then to the app label; the summary falls back to
        // the final title. Example: title empty and description "X" gives title "X" and summary
        // "X".
        content.title = TextUtils.isEmpty(builder.title) ? builder.description : builder.title;
        if (TextUtils.isEmpty(content.title)) {
            content.title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        }
        content.summary = TextUtils.isEmpty(builder.description) ? content.title : builder.description;
        // An empty webPageUrl is replaced by the configured default URL.
        content.targetUrl = TextUtils.isEmpty(builder.webPageUrl) ? ShareConfig.getInstance().getDefaultUrl() : builder.webPageUrl;
        // A non-empty qrCodeUrl takes precedence over imageUrl as the image to download.
        content.imageUrl = TextUtils.isEmpty(builder.qrCodeUrl) ? builder.imageUrl : builder.qrCodeUrl;
        content.silent = !builder.toast;
        content.isCircle = channel == 3;
        content.imageUrls = builder.bitmapUrlsList;

        // Copying a link needs no image, so it returns before any download; the clip text is the
        // summary, a space, then the target URL.
        if (channel == 6) {
            // 复制链接
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(content.title, content.summary + " " + content.targetUrl));
            if (builder.toast) {
                ShareUtils.showToast(activity, "已复制到剪贴板");
            }
            return;
        }

        // A ready bitmap skips the download and is marked local, so sendToChannel will route
        // channel 3 to type 9.
        if (builder.bitmap != null) {
            content.bitmap = builder.bitmap;
            content.isLocalImage = true;
            onImageReady(activity, channel, content);
            return;
        }
        // Neither a bitmap nor a URL: this failure toast is shown even when builder.toast is
        // false.
        if (TextUtils.isEmpty(content.imageUrl)) {
            ShareUtils.showToast(activity, "分享失败");
            return;
        }
        // The download runs on a plain thread, and the result is posted back with runOnUiThread
        // because onImageReady builds dialogs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(content.imageUrl);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            ShareUtils.showToast(activity, "图片加载失败");
                            return;
                        }
                        content.bitmap = bitmap;
                        // A downloaded image counts as local only for imageOnly or channel 11.
                        // Otherwise channel 3 stays type 3 in sendToChannel rather than becoming
                        // 9.
                        content.isLocalImage = builder.imageOnly || channel == 11;
                        onImageReady(activity, channel, content);
                    }
                });
            }
        }).start();
    }

    private void onImageReady(final Activity activity, final int channel, final ShareContent content) {
        // On the download path this can run long after share returned, so nothing is shown once
        // the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Channel 11 never reaches a handler; the image is saved here. onSaveClick fires before
        // insertImage, which returns null when saving fails.
        if (channel == 11) {
            showImageDialog(activity, content.bitmap, "保存图片", new Runnable() {
                @Override
                public void run() {
                    if (builder.shareUpListener != null) {
                        builder.shareUpListener.onSaveClick();
                    }
                    String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), content.bitmap, content.title, content.summary);
                    ShareUtils.showToast(activity, uri != null ? "已保存到相册" : "保存失败");
                }
            });
        } else if (builder.previewImage) {
            showImageDialog(activity, content.bitmap, "分享", new Runnable() {
                @Override
                public void run() {
                    sendToChannel(activity, channel, content);
                }
            });
        } else {
            sendToChannel(activity, channel, content);
        }
    }

    private void sendToChannel(Activity activity, int channel, ShareContent content) {
        // 本地图片分享到朋友圈时使用图片分享渠道
        int type = content.isLocalImage && channel == 3 ? 9 : channel;
        ShareHandler handler = ShareHandlerFactory.create(type);
        // An unknown type silently does nothing, with no toast.
        if (handler == null) {
            return;
        }
        try {
            handler.share(activity, content);
        } catch (IllegalArgumentException e) {
            ShareUtils.showToast(activity, "分享失败");
        }
    }

    /**
     * Shared by the save and preview flows, so the close button reports onSaveClose in both.
     * Dismissing with back or a touch outside calls neither listener method.
     */
    private void showImageDialog(Activity activity, Bitmap bitmap, String positive, final Runnable action) {
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        new AlertDialog.Builder(activity)
                .setView(imageView)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.run();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.shareUpListener != null) {
                            builder.shareUpListener.onSaveClose();
                        }
                    }
                })
                .show();
    }

    /**
     * 网络地址下载，其它按本地文件路径读取；失败返回 null
     */
    static Bitmap loadBitmap(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each get their own 15-second timeout.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                InputStream in = connection.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, which share reports as
                    // an image load failure.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return BitmapFactory.decodeFile(url);
    }

    /**
     * A plain holder of public fields with no setters; build() wraps this same object in a
     * ShareUtil without copying it.
     */
    public static class Builder {
        public String title;
        public String description;
        public String webPageUrl;
        public String imageUrl;
        public Bitmap bitmap;
        /**
         * 分享 bitmap（bitmap 不为空时直接分享它，不再下载 imageUrl）
         */
        public boolean isShareBitmap;
        /**
         * 多图分享的图片地址
         */
        public List<String> bitmapUrlsList;
        /**
         * 只分享图片，不带链接
         */
        public boolean imageOnly;
        /**
         * 分享前先弹出图片预览
         */
        public boolean previewImage;
        /**
         * 图片是二维码
         */
        public boolean qrCode;
        /**
         * 二维码图片地址，优先于 imageUrl
         */
        public String qrCodeUrl;
        public String source;
        /**
         * 为false时分享结果不提示（ShareResultEvent.isSilent）
         */
        public boolean toast = true;
        public boolean useMiniProgram;
        public String weixinMinProgramId;
        public String weixinMinProgramPath;
        public int weixinMinProgramType;
        public ShareUpListener shareUpListener;
        public String saveImageChannel;

        public ShareUtil build() {
            return new ShareUtil(this);
        }
    }
}
