package com.valsaro.minebex.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import permissions.dispatcher.PermissionUtils;

public final class BBShareTargetHelper {

    /**
     * Checked before sharing fetched images or custom dialogs, and requested with request code
     * 9999 on API 23 and above.
     */
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * open share on the current activity
     */
    public static void openShareFromCurrent(Bundle params) {
        // If the current activity is null or not a BaseActivity, openShareWithBundle returns
        // without doing anything.
        Activity activity = AppGlobals.getCurrentActivity();
        openShareWithBundle(activity, params);
    }

    /**
     * open share from path
     */
    public static void openShareFromUrl(Context context, String path) {
        if (context instanceof BaseActivity && !TextUtils.isEmpty(path)) {
            if (!path.startsWith("minebex://")) {
                return;
            }
            Uri uri = Uri.parse(path);
            Bundle bundle = new Bundle();
            // For a repeated parameter, getQueryParameter returns its first value, so only that
            // value reaches the bundle.
            for (String paramName : uri.getQueryParameterNames()) {
                bundle.putString(paramName, uri.getQueryParameter(paramName));
            }
            BaseActivity activity = (BaseActivity) context;
            openShareWithBundle(activity, bundle);
        }
    }

    /**
     * add activity lifecycle listener to share
     */
    public static void openShareWithBundle(Activity context, Bundle bundle) {
        if (!(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) context;
        // Registering is the whole trigger: the listener's constructor starts the request or share
        // right away, and its onDestroy is later called by the activity.
        baseActivity.registerActivityLifecycleListener(new ShareLifecycleListener(baseActivity, bundle));
    }

    static class BBShareRequest extends BaseApiRequest<BBShareInfo> {

        public BBShareRequest() {
        }

        /**
         * Splits the bundle: "api_method" sets the request method, "share_info" is skipped because
         * it is the inline payload used on the other path, and every other key becomes a URL
         * parameter with its original value type.
         */
        final void applyBundle(Bundle bundle) {
            if (bundle == null || bundle.isEmpty()) {
                return;
            }
            for (String key : bundle.keySet()) {
                if (TextUtils.equals(key, "api_method")) {
                    setApiMethod(bundle.getString(key));
                } else {
                    if (TextUtils.equals(key, "share_info")) {
                        continue;
                    }
                    mUrlParams.put(key, bundle.get(key));
                }
            }
        }

        @Override
        public String getRouter() {
            return "bb/base/share";
        }
    }

    static final class ShareLifecycleListener implements BaseActivity.ActivityLifecycleListener {

        BaseActivity activity;
        ShareManager shareExecutor;
        private BBShareRequest shareRequest;
        /**
         * Set only by a successful response. openPopupOrShare reads it without a null check, so it
         * may be called only after this field is assigned.
         */
        BBShareInfo shareInfo;

        /**
         * Handles the result of the storage-permission request made in onSuccess; results for
         * other request codes are ignored.
         */
        BaseActivity.RequestPermissionsResultListener permissionListener = new BaseActivity.RequestPermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
                // 9999 is the request code of the storage permission request below
                if (requestCode == 9999) {
                    try {
                        // For target SDK below 23, the actual permission state is checked instead
                        // of grantResults. If it is missing, a dialog is shown and the share is
                        // cancelled.
                        if (DeviceInfo.getTargetSdkVersion(activity) < 23
                                && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                            PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                            shareExecutor.cancelShare();
                            return;
                        }

                        // The share proceeds only when the grant results pass verifyPermissions;
                        // otherwise the same dialog is shown and the share is cancelled.
                        if (PermissionUtils.verifyPermissions(grantResults)) {
                            openPopupOrShare();
                        } else {
                            PermissionDialogHelper.showPermissionDialog(activity,
                                    R.string.bbsdk_string_permission_external_storage_privacy_policy,
                                    false, null);
                            shareExecutor.cancelShare();
                        }
                    } catch (Exception e) {
                        // Exceptions are reported to the crash service instead of propagating out
                        // of the permission callback.
                        CrashReport.postCatchedException(e);
                    }
                }
            }
        };

        /**
         * A popup template name wins over sharing. If neither a popup template nor a share model
         * exists, nothing happens.
         */
        void openPopupOrShare() {
            if (shareInfo.mBBPopupModel != null && !TextUtils.isEmpty(shareInfo.mBBPopupModel.templateName)) {
                Bundle bundle = new Bundle();
                bundle.putString("template_name", shareInfo.mBBPopupModel.templateName);
                JsonObject jsonObject = new JsonObject();
                // Non-object template data is replaced by an empty object. Object data is used as
                // the very same JsonObject, so the "share_info" key below is also added to the
                // model's templateData.
                if (shareInfo.mBBPopupModel.templateData instanceof JsonObject) {
                    jsonObject = shareInfo.mBBPopupModel.templateData.getAsJsonObject();
                }
                if (shareInfo.mBBShareModel != null) {
                    // The share model is serialized and reparsed so that it can sit inside the
                    // popup's JSON under "share_info".
                    jsonObject.add("share_info", GsonUtils.fromJsonSafely(GsonUtils.toJson3(shareInfo.mBBShareModel),JsonObject.class));
                }
                bundle.putString("data", jsonObject.toString());
                if (!TextUtils.isEmpty(shareInfo.mBBPopupModel.animate)) {
                    bundle.putString("animate", shareInfo.mBBPopupModel.animate);
                }
                bundle.putInt("dismiss_when_back_clicked", shareInfo.mBBPopupModel.dismissWhenBackClicked);
                // The popup receives template_name, data, the optional animate value and
                // dismiss_when_back_clicked through this bundle.
                HBRouter.open(activity, HBRouter.URL_SCHEME + "://bb/autumn/popview", bundle);
                activity.dismissLoadingDialog();
            } else {
                if (shareInfo.mBBShareModel != null) {
                    shareExecutor.share(shareInfo.mBBShareModel);
                }
            }
        }

        public ShareLifecycleListener(BaseActivity activity, Bundle bundle) {
            this.activity = activity;
            shareExecutor = new ShareManager(this.activity);
            // "api_method" takes precedence over "share_info". A bundle with neither key only
            // creates the ShareManager.
            if (bundle.containsKey("api_method")) {
                // The loading dialog is dismissed in onError or when the popup opens.
                activity.showLoadingDialog();
                shareRequest = new BBShareRequest();
                shareRequest.applyBundle(bundle);
                shareRequest.setRequestListener(new RequestListener<BBShareInfo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(BBShareInfo shareInfo) {
                        // A null response is ignored. An unsuccessful one only shows its message
                        // as a toast when the message is non-empty.
                        if (shareInfo != null) {
                            if (shareInfo.mSuccess) {
                                BBShareTargetHelper.ShareLifecycleListener.this.shareInfo = shareInfo;
                                // The permission gate applies only when the share model has a
                                // non-empty image list or asks for the custom share dialog; every
                                // other response goes straight to openPopupOrShare.
                                if (BBShareTargetHelper.ShareLifecycleListener.this.shareInfo.mBBShareModel != null
                                        && ((BBShareTargetHelper.ShareLifecycleListener.this.shareInfo.mBBShareModel.imgs != null
                                        && !BBShareTargetHelper.ShareLifecycleListener.this.shareInfo.mBBShareModel.imgs.isEmpty())
                                        || BBShareTargetHelper.ShareLifecycleListener.this.shareInfo.mBBShareModel.customShareDialog)) {
                                    if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                                        openPopupOrShare();
                                        return;
                                    }
                                    // The runtime request exists only from API 23. Its result
                                    // arrives later through permissionListener, which is
                                    // registered right after the request.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        activity.requestPermissions(storagePermissions, 9999);
                                        activity.registerRequestPermissionsResultListener(permissionListener);
                                    }
                                } else {
                                    openPopupOrShare();
                                }
                            } else {
                                if (!TextUtils.isEmpty(shareInfo.mMessage)) {
                                    ToastUtils.showShortToast(shareInfo.mMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Network failures are only printed, with no toast; the loading dialog
                        // shown in the constructor is closed.
                        e.printStackTrace();
                        activity.dismissLoadingDialog();
                    }
                });
                RequestSender.send(shareRequest);
            } else if (bundle.containsKey("share_info")) {
                String json = bundle.getString("share_info");
                // An empty string is ignored, and a null parse result skips sharing.
                if (!TextUtils.isEmpty(json)) {
                    BBShareModel shareModel = GsonUtils.fromJsonSafely(json, BBShareModel.class);
                    if (shareModel != null) {
                        shareExecutor.share(shareModel);
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            if (shareRequest != null && !shareRequest.isFinish()) {
                shareRequest.finish();
            }
            shareRequest = null;
            if (shareExecutor != null){
                shareExecutor.cancelShare();
            }

            shareExecutor = null;
            shareInfo = null;
            activity.unregisterRequestPermissionsResultListener(permissionListener);
            permissionListener = null;
        }
    }
}
