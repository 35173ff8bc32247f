/*
 * Downloads the file named by an UpdateInfo's URL, shows its progress in a notification, and hands
 * the result to the installer or an update dialog. The constructor derives a temporary and a final
 * file name from the URL and raises the AutoUpdateService downloading flag. run() either reuses a
 * finished file already in the download directory or calls downloadFile() and renames the
 * temporary file to the final name. Every outcome is posted as a code in the shared Message to the
 * handler, which acts on it and then clears the flag. The notification manager and builder that
 * the handler uses for codes 1 and 2 are created only inside downloadFile(), so that call must
 * come before those codes are posted.
 */
package com.valsaro.minebex.utils.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask implements Runnable {

    /**
     * Derived from the hash of the app name string, so every task created with the same app name
     * shares one notification slot and replaces its content.
     */
    private int notificationId;
    private NotificationManager notificationManager = null;
    private Context context;
    private UpdateInfo updateInfo;
    private String downloadUrl;
    private Intent placeholderIntent = null;
    private PendingIntent pendingIntent = null;
    /**
     * One Message instance, filled with a result code (0 to 3) by run() or downloadFile() and
     * posted to the handler.
     */
    Message message = new Message();
    private String tempFileName;
    private String fileName;
    public File downloadedFile;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Never assigned in this class, so it keeps its default of false and the chmod calls in case 1
     * run on every completed download.
     */
    boolean permissionsSet;
    private boolean promptInstall = true;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the task. Notification and activity work therefore happens there rather than on
     * the thread running run().
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Code 0 means the final file already existed and no download took place.
                    if(updateInfo.mSelfUse) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(new File(Consts.DOWNLOAD_DIR, updateInfo.file)),
                                "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }else {
                        int timesUpdatedDialog = PrefUtils.getInt(context, "update_dialog_times"+ DeviceInfo2.getVersionName(context));
                        boolean isNoAsk = PrefUtils.getBoolean(context, "update_dialog_noask"+ DeviceInfo2.getVersionName(context));
                        // Throttles the dialog to one showing per 86,400,000 ms (24 hours), and
                        // none at all once the per-version "no ask" flag is set. Each showing
                        // increments a counter keyed by the current version name.
                        if (System.currentTimeMillis() - PrefUtils.getLong(MineBexApplication.getInstance(), "update_notified_time")
                                > 24 * 60 * 60 * 1000 && !isNoAsk) {
                            PrefUtils.putInt(context, "update_dialog_times"+DeviceInfo2.getVersionName(context), timesUpdatedDialog + 1);
                            PrefUtils.putLong(MineBexApplication.getInstance(), "update_notified_time", System.currentTimeMillis());
                            Intent intent = new Intent(context, UpdateDialogActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("update_info", updateInfo);
                            context.startActivity(intent);
                        }
                    }
                    break;

                // Code 1 means the download finished and was renamed to its final name, so
                // downloadedFile points at the final path.
                case 1:
                    if (!permissionsSet) {
                        try {
                            // Runs chmod through Runtime.exec on the finished file. Exceptions are
                            // only printed, so the install steps below still run.
                            String[] command = {"chmod", "705", downloadedFile.getPath()};
                            Runtime runtime = Runtime.getRuntime();
                            runtime.exec(command);
                            String[] chmodCmd = {"chmod", "604", downloadedFile.getAbsolutePath()};
                            runtime.exec(chmodCmd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Uri reversedUri = Uri.fromFile(downloadedFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setDataAndType(reversedUri,
                            "application/vnd.android.package-archive");

                    pendingIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
                    // The installer opens immediately only when both showToast and promptInstall
                    // are set. The notification below is updated regardless, and tapping it opens
                    // the same installer intent.
                    if (updateInfo.showToast && promptInstall) {
                        context.startActivity(installIntent);
                    }
                    if(updateInfo.mSelfUse) {
                        notificationBuilder.setAutoCancel(true).setOngoing(false).setProgress(0, 0, false)
                                .setDefaults(1).setContentIntent(pendingIntent)
                                .setContentTitle(updateInfo.updateTitle)
                                .setContentText(context.getString(AppResources.StringRes.download_complete))
                                .setSmallIcon(AppResources.DrawableIds.icon);
                    }else {
                        notificationBuilder.setAutoCancel(true).setOngoing(false).setProgress(0, 0, false)
                                .setDefaults(1).setContentIntent(pendingIntent)
                                .setContentTitle(context.getString(AppResources.StringRes.app_name))
                                .setContentText(context.getString(AppResources.StringRes.download_complete))
                                .setSmallIcon(AppResources.DrawableIds.icon);
                    }
                    Notification notice = notificationBuilder.build();
                    notificationManager.notify(notificationId, notice);
                    break;

                // Code 2 means the download returned null, the file was missing, or the rename
                // failed. The notification is updated only when one was shown during the download.
                case 2:
                    if (updateInfo.showToast) {
                        notificationBuilder.setAutoCancel(true).setOngoing(false).setProgress(0, 0, false)
                                .setContentText(context.getString(AppResources.StringRes.download_error));

                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;

                // Code 3 is posted by downloadFile() when the server answers with a status other
                // than 200.
                case 3:
                    ToastUtils.show(context.getString(AppResources.StringRes.error_timeout));

            }
            // 执行完操作关闭下载标示
            if (AutoUpdateService.getInstance() != null) {
                AutoUpdateService.getInstance().downloading = false;
            }
        }
    };

    public FileDownloadTask(UpdateInfo info, Context context) {
        this.updateInfo = info;
        downloadUrl = info.downloadUrl;
        // The text up to and including the last slash is dropped and "loading_" is put in front of
        // the remaining name. For example, ".../app.apk" gives "/loading_app.apk" as the temporary
        // name and "/app.apk" as the final name.
        tempFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.lastIndexOf("/") + 1)
                + "loading_"
                + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
                downloadUrl.length());
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());
        this.context = context;
        this.notificationId = context.getString(AppResources.StringRes.app_name).hashCode();
        // 开始下载标示
        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().downloading = true;
        }
    }

    /**
     * When promptInstall is false, the installer is not launched automatically, and an already
     * existing file posts no message at all.
     */
    public FileDownloadTask(UpdateInfo info, Context context, boolean promptInstall) {
        this(info, context);
        this.promptInstall = promptInstall;
    }

    @Override
    public void run() {
        if (downloadUrl != null) {
            // A finished file with the final name counts as done, so an interrupted download never
            // leaves a final-named file behind. Only the temporary name is used while writing.
            if (FileUtils.fileExists(Consts.DOWNLOAD_DIR, fileName)) {
                if(promptInstall) {
                    updateInfo.file = fileName;
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } else {
                downloadedFile = downloadFile(downloadUrl);
                // The checks short-circuit, so the rename is attempted only when a file was
                // returned and it exists.
                if ((downloadedFile == null) || (!downloadedFile.exists())
                        || (!downloadedFile.renameTo(new File(Consts.DOWNLOAD_DIR + File.separator + fileName)))) {
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    downloadedFile = new File(Consts.DOWNLOAD_DIR + File.separator + fileName);
                    updateInfo.file = fileName;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Writes to a temporary file and returns it only when the received byte count reached the
     * Content-Length. Otherwise it deletes the partial file and returns null.
     */
    protected File downloadFile(String url) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        placeholderIntent = new Intent();
        pendingIntent = PendingIntent.getActivity(context, 0, placeholderIntent, 0);

        notificationBuilder = new NotificationCompat.Builder(context);


        // With showToast off, the builder is still created and configured by the progress loop,
        // but nothing is posted until completion.
        if (updateInfo.showToast) {
            if(updateInfo.mSelfUse) {
                notificationBuilder.setAutoCancel(false).setOngoing(true).setContentTitle(updateInfo.updateTitle)
                        .setContentText(context.getString(AppResources.StringRes.downloading))
                        .setSmallIcon(AppResources.DrawableIds.icon)
                        .setContentIntent(pendingIntent).setProgress(0, 0, true);
            }else {
                notificationBuilder.setAutoCancel(false).setOngoing(true).setContentTitle(context.getString(AppResources.StringRes.app_name))
                        .setContentText(context.getString(AppResources.StringRes.downloading))
                        .setSmallIcon(AppResources.DrawableIds.icon)
                        .setContentIntent(pendingIntent).setProgress(0, 0, true);
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        File dir = null;
        // Falls back to the app's internal files directory when external storage is not mounted,
        // when DOWNLOAD_DIR is empty, or when the directory cannot be created.
        if (FileUtils.isSdCardMounted()) {
            String path = Consts.DOWNLOAD_DIR;
            if(path == null || "".equals(path)) {
                dir = context.getFilesDir();
            }else {
                dir = new File(path);
                if(!dir.exists() && !dir.mkdir()) {
                    dir = context.getFilesDir();
                }
            }
        } else {
            dir = context.getFilesDir();
        }

        File file = new File(dir.getAbsolutePath() + "/" + tempFileName);

        // Removes a leftover temporary file from an earlier attempt before writing starts.
        if (file.exists()) {
            FileUtils.deleteFileInDir(Consts.DOWNLOAD_DIR, tempFileName); // 删除前面错误下载的文件
            file = new File(dir.getAbsolutePath() + "/" + tempFileName);
        }

        URL Url;
        int Read;
        long totalSize = 0;
        long tempSize = 0;
        int showprogress = 0;

        try {
            Url = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(Url.openConnection());
            // 允许重定向
            conn.setInstanceFollowRedirects(true);

            FileOutputStream fos = new FileOutputStream(file);

            int bufferSize = 1024;
            byte[] bufferBytes = new byte[bufferSize];

            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // If the server sends no Content-Length, this is -1, so the first size check ends
                // the loop at once.
                totalSize = conn.getContentLength();

                InputStream is = conn.getInputStream();
                while (is != null) {

                    Read = is.read(bufferBytes);
                    // Checked after read() but before writing, so a chunk read once the expected
                    // size is reached is discarded and the loop ends.
                    if (tempSize >= totalSize) {
                        break;
                    }
                    if (Read < 0) {
                        break;
                    }

                    fos.write(bufferBytes, 0, Read);
                    tempSize += Read;

                    // The first chunk always updates the notification. After that, an update
                    // happens only when the percentage exceeds showprogress + 1, and each update
                    // raises showprogress by one. For example, with 10000 bytes total and 3072
                    // received, the percentage is 30, and 30 - 1 > 1 triggers an update that sets
                    // showprogress to 2.
                    if (showprogress == 0 || (int) (tempSize * 100 / totalSize) - 1 > showprogress) {
                        showprogress++;
                        notificationBuilder.setProgress(100, (int) (tempSize * 100 / totalSize), false);
                        notificationBuilder.setContentText((int) (tempSize * 100 / totalSize) + "%");
                        if (updateInfo.showToast) {
                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                    }
                }
                if (is != null)
                    is.close();
            } else {
                message.what = 3;
                handler.sendMessage(message);
                // Leaves tempSize at zero. Since totalSize is still zero here, the size checks
                // below do not treat this as a short download.
                tempSize = 0;
            }

            conn.disconnect();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null makes run() post code 2.
            file = null;
            FileUtils.deleteFileInDir(Consts.DOWNLOAD_DIR, tempFileName);
        } finally {
            // Covers both the exception path and an early end of stream, so no partial temporary
            // file survives.
            if (tempSize < totalSize) {
                FileUtils.deleteFileInDir(Consts.DOWNLOAD_DIR, tempFileName);
            }
        }

        if (tempSize < totalSize) {
            return null;
        }
        return file;
    }

}
