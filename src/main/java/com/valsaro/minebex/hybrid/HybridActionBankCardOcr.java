package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.calnerex.beidai.megvii.R;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hybrid.util.ActivityUtils;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.megvii.bankcardlib.BankCardScanActivity;
import com.tencent.bugly.crashreport.CrashReport;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionBankCardOcr implements HybridAction, HybridCallback2.ActivityResultCallback,
        HybridCallback2.PermissionCallback {
    private static final int REQ_BANK_OCR = 0x7D;

    private SoftReference<BaseActivity> activityRef;
    private HybridCallback mCallback;

    //相机权限
    private static final int REQUEST_CALL_CAMERA = 0x0D;

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        if (context != null && context instanceof Activity && ActivityUtils.isActivityGone((Activity) context)) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        if (context instanceof HybridHost) {
            ((HybridHost) context).addListener(this);
        }
        mCallback = callback;
        activityRef = new SoftReference<>((BaseActivity) context);
        startBankCardOcrWithCheckPermission(activityRef.get());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startBankCardOcrWithCheckPermission(Context context) {
        if (PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.CAMERA})) {
            startBankCardOcr(context);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CALL_CAMERA);
            }
        }
    }

    private void startBankCardOcr(Context context) {
        Intent intent = new Intent(context, BankCardScanActivity.class);
        ((Activity) context).startActivityForResult(intent, REQ_BANK_OCR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Context context = null;
        if (activityRef != null) {
            context = activityRef.get();
        }
        if (context == null) {
            callbackError();
            return;
        }

        if (requestCode == REQUEST_CALL_CAMERA) {
            try {
                //权限应该手动控制
                if (AppGlobals.getApplication().getApplicationInfo().targetSdkVersion < 23
                        && !PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.CAMERA})) {
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.string_permission_camera, false, null);
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    startBankCardOcr(context);
                } else {
                    callbackError();
                    if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, new String[]{Manifest.permission.CAMERA})) {
                        //选择不在提示，弹框提示授权
                        PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.string_permission_camera, false, null);
                    } else {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.string_permission_camera, false, null);
                    }
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_BANK_OCR && resultCode == Activity.RESULT_OK) {
            String bankNum = data.getStringExtra("bankNum");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bank_num", bankNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.actionDidFinish(null, jsonObject);
            if (activityRef != null && activityRef.get() instanceof HybridHost) {
                ((HybridHost) activityRef.get()).removeListener(this);
            }
        } else {
            callbackError();
        }
    }

    private void callbackError() {
        if (activityRef != null && activityRef.get() instanceof HybridHost) {
            ((HybridHost) activityRef.get()).removeListener(this);
        }
        if (mCallback != null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
