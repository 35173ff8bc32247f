/*
 * Handles the result of a scan started from a Fragment or an Activity. notifyListener passes the
 * host and this handler to a static listener and returns the hash code. handleResult accepts only
 * a request code equal to that hash code's low 16 bits and reads the "result" extra. It tries
 * debug routes, active only when Logger.enabled is set, then asks for confirmation on addresses
 * AppUtils3.isAvailable rejects.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbautumn.debug.DebugConfig;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxParser;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;

import com.squareup.okhttp.Response;

/**
 * 处理扫码结果
 */
public final class ScanResultHandler {
    /**
     * Static, so one listener serves every handler and stays set until replaced.
     */
    public static ScanResultListener listener;
    Fragment fragment;
    Activity activity;

    public ScanResultHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public ScanResultHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Exactly one of activity and fragment is set by the constructors. With a fragment host this
     * returns null while the fragment is not attached.
     */
    private Activity getHostActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    private Context getHostContext() {
        return activity != null ? activity : fragment.getContext();
    }

    public final int notifyListener() {
        if (listener != null) {
            listener.onResult(fragment, activity, this);
        }
        return hashCode();
    }

    public final void showCameraPermissionDialog() {
        PermissionDialogHelper.showPermissionDialog(getHostActivity(), R.string.string_permission_camera, false, null);
    }

    public final void showCameraPermissionDenied() {
        PermissionDialogHelper.showPermissionDialog(getHostActivity(), R.string.string_permission_camera, false, null);
    }

    public final boolean isRequestCode(int requestCode) {
        // Request codes are compared on 16 bits, e.g. hash code 0x12345678 matches only 0x5678.
        return (requestCode == (hashCode() & 0xffff));
    }

    /**
     * data must be non-null when the code matches. Returns false only for another request code;
     * any matching code counts as handled, even when nothing was opened.
     */
    public final boolean handleResult(int requestCode, Intent data) {
        if (!isRequestCode(requestCode)) {
            return false;
        }
        String result = data.getStringExtra("result");

        // 处理weex链接
        if (Logger.enabled
                && result != null
                && result.contains("weex")
                && !result.contains("beibeiapp_info")
                && !result.contains("minebex://")) {
            if (HBRouter.open(getHostActivity(), "minebex://weex?url=" + result)) {
                return true;
            }
        }

        if (Logger.enabled
                && result != null
                && result.startsWith("autumn://") ) {
            if (result.startsWith("autumn://test")) {
                new AutumnTemplateUpdateTask().execute(result);
                return true;
            }

            String toUrl = result.replaceFirst("autumn://", "minebex://bb/autumn/debug?url=http://");
            if(HBRouter.open(getHostActivity(), toUrl)) {
                return true;
            }
        }

        if (Logger.enabled
                && result != null
                && result.matches("http.*.api.lncld.net.*.valsaroTemplate.*") ) {

            if(HBRouter.open(getHostActivity(), "minebex://bb/autumn/debug?url=" + result)) {
                return true;
            }
        }

        // When isAvailable returns true, nothing more is done here. Otherwise the user must
        // confirm before the address is opened with ACTION_VIEW through the host.
        if (!AppUtils3.isAvailable(result, getHostContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
            builder.setTitle("提示");
            builder.setMessage("是否要打开未受信任的地址:" + result);
            builder.setNegativeButton(R.string.dialog_btn_cancel, null);
            builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(result));

                        if (activity == null) {
                            fragment.startActivity(intent);
                        } else {
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // A bad address, or one no app can open, ends here with a toast instead of
                        // a crash.
                        e.printStackTrace();
                        ToastUtils.showShortToast("无法识别的二维码");
                    }
                }
            });
            builder.show();
        }
        return true;
    }

    /**
     * Runs fetchTemplate off the main thread and reports the outcome on it. Success also sets
     * DebugConfig.alwaysUpdate.
     */
    static final class AutumnTemplateUpdateTask extends AsyncTask<String, Void, Boolean> {
        private AutumnTemplateUpdateTask() {

        }

        @Override
        protected final Boolean doInBackground(String... params) {
            return fetchTemplate(params);
        }

        @Override
        protected final void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                ToastUtils.showShortToast("Autumn模板已经更新");
                DebugConfig.alwaysUpdate = true;
            } else {
               ToastUtils.showShortToast("Autumn模板更新失败");
            }
        }

        private static Boolean fetchTemplate(String... params) {
            String url = params[0];

            Uri uri = Uri.parse(url);

            String target = uri.getQueryParameter("target");
            url = uri.getQueryParameter("url");

            NetRequest netRequest = new NetRequest();
            netRequest.url(url);
            netRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
            netRequest.addHeader("User-Agent", "mall-android/" + DeviceInfo2.getVersionName(AppGlobals.getApplication()));

            Response res = NetRequestExecutor.executeSync(netRequest);
            if (res != null) {
                if (res.isSuccessful()) {
                    try {
                        String json = res.body().string();
                        AutumnBoxParser.autumnCache.put(target, json);
                        return Boolean.TRUE;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (res.body() != null) {
                            IOUtils2.closeQuietly(res.body());
                        }
                    }
                } else {
                    if (res.body() != null) {
                        IOUtils2.closeQuietly(res.body());
                    }
                }
            }
            return Boolean.FALSE;
        }
    }

    /**
     * 扫描结果监听器
     */
    public interface ScanResultListener {
        /**
         * identifier is the ScanResultHandler that called notifyListener. One of fragment and
         * activity is null, matching the constructor used.
         */
        void onResult(Fragment fragment, Activity activity, Object identifier);
    }
}
