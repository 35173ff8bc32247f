/*
 * Positive-button handler of the update dialog: records the "don't ask" choice as the cancel
 * handler does, then installs an APK already in the download directory or, if none is there,
 * starts AutoUpdateService with the UpdateInfo to download it.
 */
package com.valsaro.minebex.utils.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ServiceLauncher;

import java.io.File;

final class UpdateDialogActivity$2 implements DialogInterface.OnClickListener {
    private UpdateDialogActivity activity;
    private CheckBox checkBox;
    private UpdateInfo updateInfo;

    UpdateDialogActivity$2(UpdateDialogActivity dialogactivity, CheckBox checkbox1, UpdateInfo updateinfo1) {
        super();
        activity = dialogactivity;
        checkBox = checkbox1;
        updateInfo = updateinfo1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (checkBox.isChecked()) {
            PreferenceUtils.putBoolean(activity, (new StringBuilder("update_dialog_noask")).append(DeviceInfo2.getVersionCode(activity)).toString(), true);
        }
        // For ".../app.apk" this yields "/app.apk", keeping the leading slash, and that same
        // string is used both for the existence check and for building the path below.
        String name = updateInfo.downloadUrl.substring(updateInfo.downloadUrl.lastIndexOf("/"), updateInfo.downloadUrl.length());
        if (FileUtils.fileExists(Consts.DOWNLOAD_DIR, name)) {
            File file = new File("" + Consts.DOWNLOAD_DIR + File.separator + name);
            try {
                // The chmod results are neither waited for nor checked; any exception is only
                // printed and installation still proceeds.
                String[] command = {"chmod", "705", file.getPath()};
                Runtime.getRuntime().exec(command);
                String[] command1 = {"chmod", "604", file.getAbsolutePath()};
                Runtime.getRuntime().exec(command1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonFileProvider.installApk(activity, file);
            return;
        } else {
            // Passing "info" makes onStartCommand skip the server check and download directly,
            // with auto-install on by default.
            Intent intent = new Intent(activity, AutoUpdateService.class);
            intent.putExtra("info", updateInfo);
            ServiceLauncher.startService(activity, intent);
            return;
        }
    }
}
