package com.valsaro.minebex.utils.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class UpdateDownloader implements Runnable {

    public File apkFile;
    private UpdateInfo updateInfo;
    private String downloadUrl;
    private String tempFileName;
    private String fileName;
    private Context context;
    private NotificationManager notificationManager = null;
    private PendingIntent contentIntent = null;
    private int notificationId;
    private boolean autoInstall = true;
    private NotificationHelper notificationHelper;
    private NotificationCompat.Builder notificationBuilder;

    private UpdateDownloader(UpdateInfo updateInfo, Context context) {
        this.updateInfo = updateInfo;
        this.downloadUrl = updateInfo.downloadUrl;
        this.tempFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.lastIndexOf("/") + 1) + "loading_"
                + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        this.fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());
        this.context = context;
        notificationId = context.getString(R.string.app_name).hashCode();
        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().downloading = true;
        }
    }

    public UpdateDownloader(UpdateInfo updateInfo, Context context, boolean autoInstall) {
        this(updateInfo, context);
        this.autoInstall = autoInstall;
    }

    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (updateInfo.mSelfUse) {
                        CommonFileProvider.installApk(context, new File(Consts.DOWNLOAD_DIR, updateInfo.file));
                    } else {
                        int times = PreferenceUtils.getInt2(context, "update_dialog_times" + DeviceInfo2.getVersionCode(context));
                        boolean noask = PreferenceUtils.getBoolean2(context, "update_dialog_noask" + DeviceInfo2.getVersionCode(context));
                        long notifiedTime = PreferenceUtils.getLong2(AppGlobals.getApplication(), "update_notified_time");
                        if (System.currentTimeMillis() - notifiedTime > 86400000L && !noask) {
                            PreferenceUtils.putInt(context, "update_dialog_times" + DeviceInfo2.getVersionCode(context), times + 1);
                            PreferenceUtils.putLong(AppGlobals.getApplication(), "update_notified_time", System.currentTimeMillis());
                            Intent intent = new Intent(context, UpdateDialogActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("update_info", updateInfo);
                            context.startActivity(intent);
                        }
                    }
                    break;
                case 1:
                    if (!skipPermissionFix) {
                        try {
                            Runtime.getRuntime().exec(new String[]{"chmod", "705", apkFile.getPath()});
                            Runtime.getRuntime().exec(new String[]{"chmod", "604", apkFile.getAbsolutePath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CommonFileProvider.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", apkFile, true);
                    contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    if (updateInfo.showToast && autoInstall) {
                        context.startActivity(intent);
                    }

                    if (updateInfo.mSelfUse) {
                        notificationBuilder.setAutoCancel(true).setOngoing(false).setProgress(0, 0, false).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(contentIntent)
                                .setContentTitle(updateInfo.updateTitle).setContentText(context.getString(R.string.download_complete))
                                .setSmallIcon(R.drawable.icon);
                    } else {
                        notificationBuilder.setAutoCancel(true).setOngoing(false).setProgress(0, 0, false).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(contentIntent)
                                .setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.download_complete))
                                .setSmallIcon(R.drawable.icon);
                    }

                    if (updateInfo.showToast) {
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;
                case 2:
                    if (updateInfo.showToast) {
                        notificationBuilder
                                .setAutoCancel(true).setOngoing(false).setProgress(0, 0, false).setContentText(context.getString(R.string.download_error));
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;
                case 3:
                    if (updateInfo.showToast)
                        ToastUtils.showShortToast(context.getString(R.string.error_timeout));
                    break;
                default:
                    break;
            }
            if (AutoUpdateService.getInstance() != null) {
                AutoUpdateService.getInstance().downloading = false;
            }
        }
    };

    @Override
    public final void run() {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(tempFileName)) {
            if (AutoUpdateService.getInstance() != null) {
                AutoUpdateService.getInstance().downloading = false;
            }
            return;
        }
        if (!FileUtils.fileExists(Consts.DOWNLOAD_DIR, fileName)) {
            apkFile = downloadFile(downloadUrl);
            if (apkFile != null && apkFile.exists() && apkFile.renameTo(new File(Consts.DOWNLOAD_DIR + File.separator + fileName))) {
                apkFile = new File(Consts.DOWNLOAD_DIR + File.separator + fileName);
                updateInfo.file = fileName;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        } else if(autoInstall){
            updateInfo.file = fileName;
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }else {
            Message message = new Message();
            message.what = 4;
            handler.sendMessage(message);
        }
    }

    /**
     * 这里使用同步下载, 更新UI时使用Handler调度
     */
    private File downloadFile(String url) {
        File tempFile = null;
        URL mUrl;
        int fileSize = 0;
        long readSize = 0;
        notificationHelper = new NotificationHelper(context);
        notificationManager = notificationHelper.notificationManager;
        notificationBuilder = notificationHelper.builder;
        if (updateInfo.showToast) {
            if (updateInfo.mSelfUse) {
                notificationBuilder.setAutoCancel(false).setOngoing(true).setContentTitle(updateInfo.updateTitle)
                        .setContentText(context.getString(R.string.downloading)).setSmallIcon(R.drawable.icon).setProgress(0, 0, true);
            } else {
                notificationBuilder.setAutoCancel(false).setOngoing(true).setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.downloading)).setSmallIcon(R.drawable.icon).setProgress(0, 0, true);
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        File tempDir;
        if (FileUtils.isSdCardMounted()) {
            File sdcard = null;
            if (FileUtils.isSdCardMounted()) {
                sdcard = new File(Consts.DOWNLOAD_DIR);
            }
            String sdcardPath = sdcard == null ? "" : sdcard.getAbsolutePath();
            if (sdcardPath == null || "".equals(sdcardPath)) {
                tempDir = context.getFilesDir();
            } else {
                tempDir = new File(sdcardPath);
                if (!tempDir.exists()) {
                    if (!tempDir.mkdir()) {
                        tempDir = context.getFilesDir();
                    }
                }
            }
        } else {
            tempDir = context.getFilesDir();
        }

        tempFile = new File(tempDir.getAbsolutePath() + "/" + tempFileName);
        if (tempFile.exists()) {
            FileUtils.deleteFileInDir(Consts.DOWNLOAD_DIR, tempFileName);
            tempFile = new File(tempDir.getAbsolutePath() + "/" + tempFileName);
        }

        try {
            mUrl = new URL(url);
            HttpURLConnection conn;
            try {
                conn = (HttpURLConnection) mUrl.openConnection();
                conn.setInstanceFollowRedirects(true);
                FileOutputStream output = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                conn.connect();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    fileSize = conn.getContentLength();
                    InputStream input = conn.getInputStream();
                    int percent = 0;
                    while (input != null) {
                        int temp = input.read(buffer);
                        if (readSize >= fileSize) {
                            break;
                        }
                        output.write(buffer, 0, temp);
                        readSize += temp;
                        if (percent == 0 || (int) (readSize * 100 / (fileSize)) - 1 > percent) {
                            percent++;
                            notificationBuilder.setProgress(100, (int) (readSize * 100 / fileSize), false);
                            notificationBuilder.setContentText((int) (readSize * 100 / fileSize) + "%");
                            if (updateInfo.showToast)
                                notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                    }
                    if (input != null)
                        input.close();
                } else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                    // the empty temp file must not be reported as a finished download
                    tempFile = null;
                }
                conn.disconnect();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
                FileUtils.deleteFileInDir(Consts.DOWNLOAD_DIR, tempFileName);
                tempFile = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            FileUtils.deleteFileInDir(Consts.DOWNLOAD_DIR, tempFileName);
            return null;
        } finally {
            if (readSize < fileSize) {
                FileUtils.deleteFileInDir(Consts.DOWNLOAD_DIR, tempFileName);
            }
        }
        // incomplete download
        if (readSize < fileSize) {
            return null;
        }
        return tempFile;
    }

    boolean skipPermissionFix;
}
