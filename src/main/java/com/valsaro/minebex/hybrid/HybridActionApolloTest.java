package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebView;

import com.minebex.android.feedback.screenshot.ScreenshotManager;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 监听截图，并将截图连同 hybrid_id 上传到服务器
 */

public class HybridActionApolloTest implements HybridAction, HybridCallback2.CloseCallback {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        final String hybridId = args.optString("hybrid_id");
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        ScreenshotManager.getInstance(context).startListening();
        ScreenshotManager.getInstance(context).listener = new ScreenshotManager.OnScreenshotListener() {
            @Override
            public void onScreenshot(String path) {
                ToastUtils.showShortToast("截图上传中...");
                new UploadImageTask().execute(path, hybridId);
            }
        };
        ((HybridHost) context).addListener(this);
        callback.actionDidFinish(null, "callback has been set");
    }

    @Override
    public boolean onClose(Activity activity) {
        ScreenshotManager.getInstance(activity).stopListening();
        return true;
    }

    /**
     * 上传截图
     */
    protected final static class UploadImageTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return uploadImage(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                ToastUtils.showShortToast("上传成功");
            } else {
                ToastUtils.showShortToast("上传失败");
            }
        }

        private static Boolean uploadImage(String... params) {
            if (params.length < 2) {
                return false;
            }
            File file = new File(params[0]);
            if (!file.exists()) {
                return false;
            }
            boolean success = false;
            NetRequest request = new NetRequest();
            request.type(NetRequest.RequestType.UPLOAD)
                    .url("http://upload.example/api/hybrid/uploadImage");
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("User-Agent", "app-android/" + DeviceInfo2.getVersionName(AppGlobals.getApplication()));
            Map<String, Object> body = new HashMap<>();
            body.put("file", file);
            body.put("hybrid_id", params[1]);
            body.put("app_type", "1");
            request.body(body);
            Response response = RequestSender.execute(request);
            if (response != null) {
                try {
                    if (response.isSuccessful()) {
                        CommonData data = GsonUtils.fromJsonSafely(response.body().string(), CommonData.class);
                        success = data.success;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.body() != null) {
                    response.close();
                }
            }
            return success;
        }
    }
}
