/*
 * Checks for a newer app release and acts on the answer. A request describing the app and device
 * goes to the update service, and the response is checked and turned into a status code. That
 * status then starts a silent download, opens UpdateDialogActivity, or is suppressed, and is
 * finally passed to the optional UpdateListener. The single agent is created by init and reached
 * through getInstance, which the dialog also uses for its download, install and ignore actions.
 * Force and silent modes are static flags in HBUpdateConfig that are set before or during a check
 * and read when its response arrives.
 */
package com.valsaro.android.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiException;
import com.valsaro.android.neptune.api.ApiNeptune;
import com.valsaro.android.neptune.api.io.JsonDeserializer;
import com.valsaro.android.update.model.UpdateRequest;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.network.UpdateService;
import com.valsaro.android.update.util.DeltaUtils;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.util.NetUtils;
import com.valsaro.android.update.util.UIUtils;
import com.valsaro.android.update.util.UpdateUtils;
import com.valsaro.minebex.beibeiapp.R;

import java.io.File;

public class HBUpdateAgent {
    private static final String TAG = "HBUpdateAgent";

    /**
     * getInstance returns null until init has run, and a later init replaces the agent.
     */
    private static HBUpdateAgent sUpdateAgent;
    private final Context mContext;
    private UpdateListener mUpdateListener = null;

    private final UpdateService mUpdateService;
    /**
     * Holds the most recent download, so onUpdateReturn can avoid opening a second dialog while it
     * is still running.
     */
    private HBDownloadAgent agent;

    private HBUpdateAgent(Context context) {
        mContext = context;
        mUpdateService = new ApiNeptune.Builder().setBaseUri("https://au.update-server.example")
            .setDeserializer(JsonDeserializer.class)
            .build()
            .getApi(UpdateService.class);
    }

    public static void init(Context context) {
        sUpdateAgent = new HBUpdateAgent(context);
    }

    public static HBUpdateAgent getInstance() {
        return sUpdateAgent;
    }

    /**
     * 强制检测更新
     */
    public void forceUpdate() {
        // The flag must be set before the request, because handleSuccess reads it when the
        // response arrives to decide whether the prompt may be suppressed.
        HBUpdateConfig.setUpdateForce(true);
        updateInternal();
    }

    /**
     * 已废弃，等同于 {@link #update()}
     */
    @Deprecated
    public void silentUpdate() {
        update();
    }

    /**
     * 检测更新
     */
    public void update() {
        HBUpdateConfig.setUpdateForce(false);
        updateInternal();
    }

    /**
     * 更新监听器
     *
     * @param updateListener 监听器
     */
    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    /**
     * Only status 0 leads to any UI. If silent mode is on, the APK is not on disk and Wi-Fi is
     * available, the download starts with no dialog. Otherwise a running download gives a toast,
     * or the show time is saved and the dialog opens, so the one-day rule counts from now.
     */
    private void onUpdateReturn(int status, UpdateResponse updateInfo) {
        // 如果返回成功根据情况显示弹窗提示
        if (status == 0) {
            try {
                boolean isDownloaded = downloadedFile(updateInfo) != null;
                if (HBUpdateConfig.isUpdateSilent() && !isDownloaded && NetUtils.isWifiAvailable(mContext)) {
                    // 静默下载，且没下载过，且是wifi条件
                    getInstance().startDownload(updateInfo);
                } else {
                    if (agent != null && agent.isDownloading()) { //防止重复下载
                        Log.i(TAG, "Is updating now.");
                        Toast.makeText(mContext, R.string.update_is_downloading, Toast.LENGTH_SHORT).show();
                    } else {
                        HBUpdateConfig.saveShowTime(mContext, updateInfo.version_code, System.currentTimeMillis());
                        showUpdateDialog(updateInfo, isDownloaded);
                    }
                }
            } catch (Throwable e) {
                // Errors are logged and swallowed so that the listener below still gets the
                // status.
                Log.e(TAG, "Fail to create update dialog box.", e);
            }
        }
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateReturned(status, updateInfo);
        }
    }

    /**
     * 内部检测更新函数
     */
    private void updateInternal() {
        try {
            final UpdateRequest request = buildUpdateRequest();
            if (DeviceConfig.isDebug()) {
                Log.d(TAG, "request: " + request.toString());
            }
            mUpdateService.update(request, new ApiCallBack<UpdateResponse>() {
                @Override
                public void onSuccess(Object tag, UpdateResponse updateInfo) {
                    if (DeviceConfig.isDebug()) {
                        Log.d(TAG, "Update success: " + updateInfo);
                    }
                    handleSuccess(updateInfo);
                }

                @Override
                public void onFailure(Object tag, ApiException error) {
                    if (DeviceConfig.isDebug() && error != null) {
                        Log.d(TAG, "Update failed: " + error.toString());
                    }
                    // Status 3 marks a failed request, and updateInfo is null here, so listeners
                    // must accept a null response.
                    onUpdateReturn(3, null);
                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request end here without calling the listener.
            Log.e(TAG, "Exception occurred in HBUpdateAgent.update(). ", e);
        }
    }

    /**
     * Yields status 1 when verify fails or update is not 1, status 10 when a non-forced prompt
     * should be skipped, and 0 otherwise. A forced response, or an earlier forceUpdate call, turns
     * silent mode off and bypasses suppression.
     */
    private void handleSuccess(UpdateResponse updateInfo) {
        int status = 0;
        if (verify(updateInfo) && updateInfo.update == 1) {
            if (updateInfo.force == 1 || HBUpdateConfig.isUpdateForce()) {
                HBUpdateConfig.setUpdateForce(true);
                HBUpdateConfig.setUpdateSilent(false);
            } else {
                // 非强制提醒检测更新时间，一天或用户忽略不再显示
                long timeShowed = HBUpdateConfig.getShowTime(mContext, updateInfo.version_code);
                if (updateInfo.autodownload == 1) {//静默下载
                    HBUpdateConfig.setUpdateSilent(true);
                }
                // A value of 0 means never shown. Long.MAX_VALUE is written by the dialog's ignore
                // box and always suppresses. Any other time suppresses only when UIUtils.isOneDay
                // is true for it and silent mode is off.
                if (timeShowed != 0
                    && (timeShowed == Long.MAX_VALUE || (UIUtils.isOneDay(timeShowed) && !HBUpdateConfig.isUpdateSilent()))) {
                    // 一天或用户忽略不再显示
                    status = 10;
                }
            }
        } else {
            status = 1;
        }

        onUpdateReturn(status, updateInfo);
    }

    /**
     * Because && binds tighter than ||, the last part reads !delta || (all three patch fields
     * non-empty).
     */
    private boolean verify(UpdateResponse updateInfo) {
        return updateInfo != null
            && !TextUtils.isEmpty(updateInfo.md5)
            && !TextUtils.isEmpty(updateInfo.md5_4k)
            && !TextUtils.isEmpty(updateInfo.path)
            && (!updateInfo.delta
            || !TextUtils.isEmpty(updateInfo.patch_md5)
            && !TextUtils.isEmpty(updateInfo.patch_md5_4k)
            && !TextUtils.isEmpty(updateInfo.patch_path));
    }

    private void showUpdateDialog(UpdateResponse updateInfo, boolean isDownloaded) {
        Intent i = new Intent(mContext, UpdateDialogActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("response", updateInfo);
        b.putBoolean("isDownloaded", isDownloaded);
        b.putBoolean("force", HBUpdateConfig.isUpdateForce());
        i.putExtras(b);
        // NEW_TASK is needed because mContext may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    /**
     * Returns the <md5>.apk file only when its computed MD5 matches the response md5, ignoring
     * case. A partial or stale file therefore yields null.
     */
    private File downloadedFile(UpdateResponse info) {
        String mTargetName = info.md5 + ".apk";
        File downloadDir = UpdateUtils.getDownloadDir(mContext, new boolean[1]);
        File file = new File(downloadDir, mTargetName);
        if (file.exists()
            && info.md5.equalsIgnoreCase(UpdateUtils.getFileMD5(file))) {
            return file;
        }
        return null;
    }

    public void startDownload(UpdateResponse updateInfo) {
        agent = new HBDownloadAgent(mContext, DeviceConfig.getApplicationLabel(mContext), updateInfo);
        agent.start();
    }

    public void startInstall(UpdateResponse updateInfo) {
        // Uses the same <md5>.apk name that downloadedFile checks.
        String target = updateInfo.md5 + ".apk";
        File downloadDir = UpdateUtils.getDownloadDir(mContext, new boolean[1]);
        File targetFile = new File(downloadDir, target);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    public void ignoreUpdate(UpdateResponse updateInfo) {
        HBUpdateConfig.saveIgnoreMd5(mContext, updateInfo.md5);
    }

    private UpdateRequest buildUpdateRequest() {
        UpdateRequest request = new UpdateRequest();
        request.version_code = DeviceConfig.getAppVersionCode(mContext);
        request.package_name = DeviceConfig.getPackageName(mContext);

        request.channel = DeviceConfig.getChannel(mContext);
        request.imei = DeviceConfig.getDeviceId(mContext);
        request.udid = DeviceConfig.getUdid();
        request.model = DeviceConfig.getModel(mContext);
        request.model_version = DeviceConfig.getOS(mContext);
        request.network = DeviceConfig.getNetType(mContext);

        // verify asks for the patch fields only when the response itself sets delta.
        request.delta = DeltaUtils.isReady();

        return request;
    }
}
