/*
 * Starts an ID-card scan from a page and returns the recognized data. doAction reads an
 * IdCardModel from the arguments, registers itself as a listener on the HybridHost, and keeps the
 * callback and a soft reference to the activity. checkEnv then initializes the liveness license
 * off the main thread. After that, the camera permission is checked or requested, and
 * IDCardScanActivity is started for a result. The host later calls back into
 * onRequestPermissionsResult and onActivityResult, which continue the flow and remove the listener
 * when they answer.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.calnerex.beidai.d.AppPackageChecker;
import com.calnerex.beidai.megvii.LivenessLicenseInit;
import com.calnerex.beidai.megvii.R;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hybrid.util.ActivityUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardlib.model.IdCardModel;
import com.tencent.bugly.crashreport.CrashReport;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 调起身份证扫描
 * <p>
 * 入参：imageSide 不为空且不为 front 时扫描背面；extra 原样传给扫描页
 * 回调：
 * {
 *     "front": {},
 *     "back": {}
 * }
 * 选择上传已拍照片时回调 {"uploadPic": true}
 */
public class HybridActionIdCard implements HybridAction, HybridCallback2.ActivityResultCallback, HybridCallback2.PermissionCallback {

    /**
     * These request codes tell the host's forwarded results apart, so they must not clash with
     * other codes the host activity uses.
     */
    private static final int INTO_IDCARD_PAGE = 124;
    private static final int REQUEST_CALL_CAMERA = 13;

    /**
     * Held softly so this action alone does not keep the activity alive; get() can therefore
     * return null once the activity is gone.
     */
    private SoftReference<BaseActivity> activityRef;
    private HybridCallback mCallback;
    /**
     * Options parsed from the page arguments. It stays null when parsing fails, and the defaults
     * in startIdCardVerify are then used.
     */
    private IdCardModel mCardModel;

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        // An activity that ActivityUtils reports as gone fails at once, before any state is
        // stored.
        if (context != null && context instanceof Activity && ActivityUtils.isActivityGone((Activity) context)) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        try {
            // With fromJsonSafely plus the catch, malformed args leave mCardModel null instead of
            // aborting the action.
            mCardModel = GsonUtils.fromJsonSafely(args.toString(), IdCardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registering as a host listener is what routes permission and activity results back to
        // this object.
        if (context instanceof HybridHost) {
            ((HybridHost) context).addListener(this);
        }
        mCallback = callback;
        // The cast requires a BaseActivity; any other context throws ClassCastException here.
        activityRef = new SoftReference<>((BaseActivity) context);

        checkEnv();
        return;
    }

    /**
     * 初始化旷视key，并且check手机环境
     */
    private void checkEnv() {
        // License initialization runs on the thread-pool executor. A loading dialog is shown in
        // onPreExecute and dismissed in onPostExecute.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                BaseActivity activity = activityRef.get();
                activity.showLoadingDialog("环境安全检测……");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Returns whether the license was initialized. False leads to a toast and a
                // failure answer.
                return LivenessLicenseInit.initLicense(activityRef.get().getApplicationContext());
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingDialog();
                }
                if (!result) {
                    ToastUtils.showShortToast("环境安全检测失败，请重试");
                    callbackError();
                    return;
                }
                // The permission check and scan start happen on the main thread, once the license
                // is ready.
                startIdcardWithCheckPermission(activityRef.get());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * requestPermissions exists only from API 23, hence the annotation.
     */
    @TargetApi(23)
    private void startIdcardWithCheckPermission(Context context) {
        // If the camera is already granted, the scan starts directly. Otherwise the answer comes
        // later through onRequestPermissionsResult.
        if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)) {
            startIdCardVerify(context);
        } else {
            if (context != null && context instanceof Activity) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CALL_CAMERA);
            }
        }
    }

    /**
     * Copies the page options into extras for the scan activity. Any option not provided by
     * mCardModel keeps the default declared here.
     */
    private void startIdCardVerify(Context context) {
        // 页面需要用到的变量
        String side = "";
        HashMap<String, String> extra = null;
        boolean showUploadPic = false;
        boolean hideForgetIdcard = false;

        if (mCardModel != null) {
            side = mCardModel.imageSide;
            extra = mCardModel.extra;
            showUploadPic = mCardModel.showUploadPic;
            hideForgetIdcard = mCardModel.hideForgetIdcard;
        }

        //  页面准备工作
        Intent intent = new Intent(context, IDCardScanActivity.class);
        // An empty side or "front" maps to 0; anything else, such as "back", maps to 1.
        intent.putExtra("side", TextUtils.isEmpty(side) || TextUtils.equals(side, "front") ? 0 : 1);
        //超时检测
        intent.putExtra("need_check", true);
        //上传已拍照片功能开关
        intent.putExtra("show_upload_pic", showUploadPic);
        //“忘记身份证件”按钮开关
        intent.putExtra("hide_forget_idcard", hideForgetIdcard);
        //extra参数
        if (extra != null)
            intent.putExtra("extra", extra);
        //跳转
        ((Activity) context).startActivityForResult(intent, INTO_IDCARD_PAGE);
    }

    /**
     * Handles only REQUEST_CALL_CAMERA; other codes are ignored without answering.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (activityRef == null || activityRef.get() == null) {
            callbackError();
            return;
        }

        Context context = activityRef.get();
        if (requestCode == REQUEST_CALL_CAMERA) {
            try {
                // For apps targeting below API 23, grant results are not used. The permission is
                // checked directly, and a permission dialog is shown if it is missing, without
                // answering the page.
                boolean isBigerThanM = AppGlobals.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
                if (!isBigerThanM && !PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)) {
                    PermissionDialogHelper.showPermissionDialog((Activity) context, getStringRes(), false, null);
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Granted results start the scan right away.
                    startIdCardVerify(context);
                } else {
                    // A denial first answers the page with a failure, then shows the permission
                    // dialog whichever way the rationale check goes.
                    callbackError();
                    if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, getStringRes(), false, null);
                    } else {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, getStringRes(), false, null);
                    }
                }
            } catch (Exception e) {
                // Exceptions here are reported to the crash reporter instead of being rethrown,
                // and no answer is sent.
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan, or a result for another request code, goes to callbackError.
        if (requestCode == INTO_IDCARD_PAGE && resultCode == Activity.RESULT_OK) {
            JSONObject result = new JSONObject();

            // When the user chose to upload an existing photo, only {"uploadPic": true} is
            // returned, with no scan data.
            if (data.getBooleanExtra("upload_pic", false)) {
                try {
                    result.put("uploadPic", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //正面结果。
                try {
                    // Front and back are parsed separately, so a missing or malformed side only
                    // leaves its own key out.
                    result.put("front", new JSONObject(data.getStringExtra("front_result")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    result.put("back", new JSONObject(data.getStringExtra("back_result")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCallback.actionDidFinish(null, result);
            if (activityRef != null && activityRef.get() instanceof HybridHost) {
                ((HybridHost) activityRef.get()).removeListener(this);
            }
        } else {
            callbackError();
        }
    }

    /**
     * Removes the listener and sends the generic failure error. The null check covers calls made
     * before doAction stored a callback.
     */
    private void callbackError() {
        if (activityRef != null && activityRef.get() instanceof HybridHost) {
            ((HybridHost) activityRef.get()).removeListener(this);
        }
        if (mCallback != null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    /**
     * 根据不同应用显示不同权限提示
     */
    private int getStringRes() {
        // Chooses the camera-permission message resource by which app AppPackageChecker reports,
        // falling back to the generic string.
        if (AppPackageChecker.isBeidianApp()) {
            return R.string.string_permission_camera_beidian;
        }
        if (AppPackageChecker.isMinebexApp()) {
            return R.string.string_permission_camera_minebex;
        }
        return R.string.string_permission_camera;
    }
}
