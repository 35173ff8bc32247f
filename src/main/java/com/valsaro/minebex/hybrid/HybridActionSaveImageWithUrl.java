/*
 * Downloads one image from a URL given by the web page, saves it as a JPEG under Pictures on
 * external storage and answers with result 1 or 0. doAction stores the arguments, a weak context
 * and the callback, registers as a permission listener, then checks storage permissions. If they
 * are held the download starts at once; otherwise onRequestPermissionsResult resumes it from the
 * stored fields. A loaded Bitmap goes to saveBitmap2Local, and failures go through callbackError.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebBaseActivity;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.SecurityUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * 保存网络图片到本地
 */
public class HybridActionSaveImageWithUrl implements HybridAction, HybridCallback2.PermissionCallback {
    /**
     * Held weakly so a pending permission result does not keep the activity reachable;
     * onRequestPermissionsResult returns early once it is cleared.
     */
    private WeakReference<Context> mWeakContext;

    private HybridCallback mCallBack;
    private JSONObject mParams;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // Only a HybridHost gets this instance as a listener; for other contexts the download runs
        // only if permission is already held, since no result can come back.
        if (context instanceof HybridHost) {
            if (context instanceof WebBaseActivity) {
                ((WebBaseActivity) context).removeAllSpecifyListener(HybridActionSaveImageWithUrl.class);
            }
            ((HybridHost) context).addListener(this);
        }
        // Set before checkPermission because both the permission path and callbackError read these
        // fields rather than the arguments.
        mParams = jsonObject;
        mWeakContext = new WeakReference<>(context);
        mCallBack = hybridCallback;
        checkPermission(jsonObject, context, hybridCallback);
    }

    private final static int REQUEST_STORAGE = 1;
    private final static String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 外部存储权限检查
     */
    private void checkPermission(final JSONObject jsonObject, final Context context, final HybridCallback hybridCallback) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {//检查权限
            downloadPicByUrl(jsonObject, context, hybridCallback);
        } else {
            // Runtime requests exist only from API 23; below that, or for a non-Activity context,
            // nothing is requested and the page gets no answer.
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
            }
        }
    }

    private void downloadPicByUrl(JSONObject jsonObject, Context context, HybridCallback hybridCallback) {
        // Without a "url" key the method returns without calling back, so the page gets no answer.
        if (!jsonObject.has("url"))
            return;

        try {
            String url = jsonObject.getString("url");
            ImageRequest request = ImageLoader.with(context).load(url);
            request.listener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showLoadingDialog();
                    }
                }

                @Override
                public void onLoadFailed(View view, String url, String error) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                    callbackError();
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                    // Only a Bitmap result is saved; any other result type, or null, ends in
                    // callbackError.
                    if (result instanceof Bitmap) {
                        Context mContext = context;
                        if (mContext != null) {
                            saveBitmap2Local((Bitmap) result, hybridCallback, mContext);
                            return;
                        }
                    }
                    callbackError();
                }
            };
            request.start();
        } catch (JSONException e) {
            // A getString failure is reported to the page as a failed error with result 0.
            e.printStackTrace();
            callbackError();
        }
    }

    private String mRootPath = Environment.getExternalStorageDirectory() + "/Pictures";

    private void saveBitmap2Local(Bitmap bitmap, HybridCallback hybridCallback, Context context) {
        if (bitmap == null) {
            callbackError();
            return;
        }

        // The name is the MD5 of the current time in milliseconds as decimal text, so two saves in
        // the same millisecond get the same name and the later write replaces the earlier file.
        String doCode = SecurityUtils.md5((System.currentTimeMillis() + "").getBytes());
        File newFile = new File(mRootPath, doCode + ".jpg");
        JsonObject jResult = new JsonObject();
        try {
            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            // 保存bitmap到本地
            FileOutputStream fos = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 通知系统相册刷新
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    CommonFileProvider.getUriForFile(context, newFile));
            // MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so gallery apps
            // can list it; the URI comes from CommonFileProvider.
            context.sendBroadcast(localIntent);

            jResult.addProperty("result", 1);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception on the way, from creating the folder to sending the broadcast,
            // recycles the bitmap and sets result 0.
            bitmap.recycle();
            jResult.addProperty("result", 0);
        } finally {
            // The finally block answers exactly once with a null error whether the result is 1 or
            // 0, unlike callbackError, which also passes a failed error.
            hybridCallback.actionDidFinish(null, jResult);
        }
    }

    /**
     * 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Null means doAction never ran on this instance; a cleared reference means the context is
        // gone; both end without answering.
        if (mWeakContext == null) {
            return;
        }

        final Context context = mWeakContext.get();
        if (context == null) {
            return;
        }

        try {
            if (requestCode == REQUEST_STORAGE) {
                //如果是在android6.0以下，不会弹出任何系统弹框。也就直接是授权失败。
                if (DeviceInfo.getSdkVersion(context) < 23) {
                    // Below API 23 no system dialog was shown, so the held permissions are checked
                    // directly; when they are missing an explanation dialog is shown and the page
                    // gets a failure.
                    if (!PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                        callbackError();
                        return;
                    }
                }
                //已授权成功，直接下载图片
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // verifyPermissions requires every grant result to be granted; the download
                    // then resumes with the arguments and callback stored by doAction.
                    downloadPicByUrl(mParams, context, mCallBack);
                    return;
                }
                // When no rationale should be shown, as after the user chose not to be asked
                // again, a different explanation text is used than in the other denial case.
                if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_STORAGE)) {
                    //用户点击了'不在提醒'
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.string_permission_external_storage, false, null);
                } else {
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                }
                callbackError();
            }
        } catch (Exception e) {
            // Exceptions here, such as an Activity cast failing for a non-Activity context, are
            // reported to the crash reporter instead of propagating.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Answers with the failed error and result 0; does nothing when no callback was stored.
     */
    private void callbackError() {
        if (mCallBack != null) {
            JsonObject jResult = new JsonObject();
            jResult.addProperty("result", 0);
            mCallBack.actionDidFinish(HybridActionError.getFailedError(), jResult);
        }
    }
}
