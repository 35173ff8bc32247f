package com.valsaro.minebex.utils.update;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.NetworkTypeUtil;

public final class UpdateUtils$1 implements Runnable {
    @Override
    public final void run() {
        Application context = AppGlobals.getApplication();
        if (NetworkTypeUtil.isWifiConnected(context) && ConfigManager.getInstance().isYuerbaoSilentDownload()) {
            boolean yuerbaoInstalled = UpdateUtils.isYuerbaoInstalled(context);
            if (yuerbaoInstalled) {
                return;
            }
            Context context2 = AppGlobals.getApplication();
            SharedPreferences sp = context2.getSharedPreferences("yuerbao_silenet_settings", 0);
            boolean first = sp.getBoolean("yuerbao_first" + DeviceInfo2.getVersionCode(context2), true);
            if (first) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("yuerbao_first" + DeviceInfo2.getVersionCode(context2), false);
                edit.commit();
            }
            if (!first) {
                String downloadUrl = ConfigManager.getInstance().getDownLoadUrl();
                boolean flag = false;
                if (!TextUtils.isEmpty(downloadUrl)) {
                    String fileName = UpdateUtils.getFileNameFromUrl(downloadUrl);
                    flag = FileUtils.fileExists(Consts.DOWNLOAD_DIR, fileName);
                }
                if (!flag && UpdateUtils.getDownloadedVersionCode() < ConfigManager.getInstance().getYuerbaoVersionCode()) {
                    UpdateUtils.startDownload(context, downloadUrl, true);
                }
            }
        }
    }
}
