package com.valsaro.minebex.api;

import android.app.Application;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.AppConfig;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.update.UpdateUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YuerBaoOpenAction extends AbstractAction<String> {

    private static final String TAG = "YuerBaoOpenAction";

    @Override
    public Object action(String param) {
        String target = "";
        try {
            JSONObject json = new JSONObject(param);
            target = json.getString("target");
            target = URLDecoder.decode(target, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            target = "";
        }

        if (!TextUtils.isEmpty(target))
            jump(target);
        else
            jump();

        return null;
    }


    @Override
    public Object action() {
        jump();
        return null;
    }

    private void jump(String target) {
        // 调用外部uri打开育儿宝
        String yuerBaoScheme = "yuerbaoapp://";
        if (!TextUtils.isEmpty(target)) {
            yuerBaoScheme += target;
        }
        Map<String, String> params = new HashMap<>();
        if (UpdateUtils.isYuerbaoInstalled(AppGlobals.getApplication())) {
            Logger.debug(TAG, "直接跳转");
            params.put("type", "唤醒");
            // 如果安装了直接跳转
            HBRouter.open(AppGlobals.getApplication(), yuerBaoScheme);
        } else {
            String downloadUrl = ConfigManager.getInstance().getConfig(AppConfig.class).downYuerbaoUrl;
            // A downloaded version code below the configured one means no current APK is on disk,
            // so a background download starts instead of an install.
            if (UpdateUtils.getDownloadedVersionCode() < ConfigManager.getInstance().getYuerbaoVersionCode()) {//没下载APK,则下载
                Logger.debug(TAG, "下载安装新版本");
                ToastUtils.showShortToast("正在后台下载育儿宝");
                params.put("type", "下载");
                UpdateUtils.startDownload(AppGlobals.getApplication(), downloadUrl, false);
            } else {
                Logger.debug(TAG, "直接安装");
                params.put("type", "直接安装");
                String fileUri = ConfigManager.getInstance().getDownLoadUrl();
                Application app = AppGlobals.getApplication();
                int versionCode = UpdateUtils.getApkVersionCode(app, fileUri);
                // A version code of zero or less is treated as no readable APK at that location,
                // so nothing is opened.
                if (versionCode > 0) {
                    String filePath = UpdateUtils.getDownloadFilePath(fileUri);
                    if (!TextUtils.isEmpty(filePath))
                        CommonFileProvider.openFile(app, new File(filePath));
                }
            }
        }

        // Tracked on every path, with type set to the branch taken, even when the install branch
        // opened nothing.
        EventTracker.getInstance().track(this, "育儿宝的打开情况", params);

    }

    private void jump() {
        jump(null);
    }
}
