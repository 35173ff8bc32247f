/*
 * Runs a camera liveness check for a web page and hands back the uploaded results. doAction keeps
 * the callback and a soft reference to the hosting activity, then registers for activity and
 * permission results. checkEnv initialises the liveness license off the main thread; after that,
 * the camera permission is checked or requested and the liveness screen is started for a result.
 * On success each returned image is uploaded in turn, then the delta text is saved to a file and
 * uploaded, and the callback gets the URLs. Any failure ends in callbackError, which also
 * unregisters the listener.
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

import com.calnerex.beidai.file.FileSaveCallback;
import com.calnerex.beidai.file.TextFileSaveTask;
import com.calnerex.beidai.megvii.LivenessLicenseInit;
import com.calnerex.beidai.megvii.R;
import com.calnerex.beidai.upload.ImageObject;
import com.calnerex.beidai.d.AppPackageChecker;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hybrid.util.ActivityUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.megvii.livenesslib.LivenessActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 *
 * @Description 活体检测（H5调Native）
 */
public class HybridActionLiveness implements HybridAction, HybridCallback2.ActivityResultCallback, HybridCallback2.PermissionCallback {

    /**
     * Request code for the liveness screen; onActivityResult only goes on when the returned code
     * matches it.
     */
    private static final int INTO_LIVENESSSCAN_PAGE = 124;

    /**
     * Callback of the current call. It is kept across the async license check, the activity result
     * and the uploads, and each new doAction overwrites it.
     */
    private HybridCallback mCallback;

    /**
     * Soft reference, so a pending check or upload does not hold the activity. Later steps re-read
     * it and mostly treat a cleared reference as failure.
     */
    private SoftReference<BaseActivity> activityRef;

    /**
     * True when the params carry a "channel" key. It is passed to the liveness screen and decides
     * whether the result holds all images plus the delta URL or only the first image URL.
     */
    private boolean isQH = false;

    @Override
    public void doAction(final JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // When ActivityUtils reports the activity gone, the call fails at once, before any state
        // is stored.
        if (context != null) {
            boolean isGone;
            if(context instanceof Activity){
                isGone = ActivityUtils.isActivityGone((Activity) context);
                if (isGone) {
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                    return;
                }
            }
        }

        mCallback = callback;


        // The cast requires the context to be a BaseActivity; a non-null context of another type
        // throws ClassCastException here.
        activityRef = new SoftReference<>((BaseActivity) context);
        if (context instanceof HybridHost) {
            ((HybridHost) context).addListener(this);
        }


        // Only the presence of "channel" matters, not its value.
        isQH = params.has("channel");

        checkEnv();
    }

    // 环境安全检测
    private void checkEnv() {
        // Runs the license initialisation on the shared thread pool so the UI thread is not
        // blocked. The loading dialog is shown before it and dismissed after it.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().showLoadingDialog("环境安全检测……");
                }
            }

            @Override
            protected Boolean doInBackground(Void[] objects) {
                // Runs off the main thread and reads the activity without a null check, so it
                // needs the reference to still hold.
                return LivenessLicenseInit.initLicense(activityRef.get().getApplicationContext());
            }

            @Override
            protected void onPostExecute(Boolean checkResult) {
                super.onPostExecute(checkResult);
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingDialog();
                }
                // A false license result shows a toast and fails the call; the camera is never
                // opened.
                if (!checkResult) {
                    ToastUtils.showShortToast("环境安全检测失败，请重试");
                    callbackError();
                    return;
                }
                startLivenessWithCheckPermission(activityRef.get());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startLivenessWithCheckPermission(Context context) {
        // With the permission already granted, the liveness screen starts at once. Otherwise the
        // answer arrives in onRequestPermissionsResult under REQUEST_CALL_CAMERA.
        if (PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.CAMERA})) {
            startLivenessVerify(context);
        } else {
            // A context that is not an Activity cannot request permissions, so no request is made.
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CALL_CAMERA);
            }
        }
    }

    private void startLivenessVerify(Context context) {
        Intent intent = new Intent(context, LivenessActivity.class);
        // Tells the liveness screen whether the call came with a "channel" parameter.
        intent.putExtra("is_qh", isQH);
        ((Activity)context).startActivityForResult(intent, INTO_LIVENESSSCAN_PAGE);
    }

    /**
     * Picks the camera-permission text for the dialog by which app package is running, falling
     * back to the generic string.
     */
    private int getStringRes(){
        if (AppPackageChecker.isBeidianApp()) {
            return R.string.string_permission_camera_beidian;
        } else if (AppPackageChecker.isMinebexApp()) {
            return R.string.string_permission_camera_minebex;
        } else if (TextUtils.equals("com.valsaro.beifanli", AppGlobals.context.getPackageName())){
            return R.string.string_permission_camera_beisheng;
        }
        return R.string.string_permission_camera;
    }

    /**
     * Request code for the camera permission; only results carrying this code are handled.
     */
    private static final int REQUEST_CALL_CAMERA = 12;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // If the activity has been collected, the call fails without looking at the grant.
        if (activityRef == null || activityRef.get() == null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }

        final Context context = activityRef.get();
        if (requestCode == REQUEST_CALL_CAMERA) {
            try {
                // For apps targeting below API 23, the camera is checked with hasSelfPermissions
                // instead of the grant results. If it is missing, a permission dialog is shown and
                // the method returns.
                if (AppGlobals.getApplication().getApplicationInfo().targetSdkVersion < 23) {
                    if (!PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.CAMERA})) {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, getStringRes(), false, null);
                        return;
                    }
                }

                // True only when the requested permissions were all granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    startLivenessVerify(context);
                } else {
                    // On denial the page is told of the failure first, then the dialog explaining
                    // the camera permission is shown.
                    callbackError();
                    if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, new String[]{Manifest.permission.CAMERA})) {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, getStringRes(), false, null);
                    } else {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, getStringRes(), false, null);
                    }
                }
            } catch (Exception e) {
                // An exception from the dialog or the launch is reported to the crash reporter
                // instead of propagating.
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three checks must pass: the request code, RESULT_OK, and a "resultcode" extra equal to
        // the verify_success string resource id. Anything else fails the call.
        if (requestCode == INTO_LIVENESSSCAN_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing "resultcode" extra gives 0, which does not match and so fails.
                int resultcode = data.getIntExtra("resultcode", 0);
                if (resultcode == R.string.verify_success) {
                    String deltaStr = data.getStringExtra("delta");
                    List<ImageObject> imgs = data.getParcelableArrayListExtra("images");

                    // Reset so the upload chain starts at the first image even if an earlier run
                    // stopped midway.
                    uploadIndex = 0;
                    uploadLivenessData(imgs, deltaStr);
                } else {
                    callbackError();
                }
            } else {
                callbackError();
            }
        }else{
            callbackError();
        }
    }

    /**
     * Unregisters from the host before reporting failure, so later activity or permission results
     * are not routed to this action.
     */
    private void callbackError(){
        if (activityRef != null && activityRef.get() instanceof HybridHost) {
            ((HybridHost) activityRef.get()).removeListener(this);
        }
        if (mCallback != null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    //##################### 以下上传活体结果及图片   ######################

    // 已上传的图片序号
    private int uploadIndex = 0;

    /**
     * One step of the recursive upload chain. While uploadIndex still points inside the list, the
     * next image goes up; once it has passed the last index, the delta text goes up. Example with
     * two images: indices 0 and 1 upload images, then at 2 the check 2 > 1 switches to uploadText.
     */
    private void uploadLivenessData(final List<ImageObject> images, final String deltaStr) {
        final BaseActivity v8BaseActivity;
        if (activityRef == null || activityRef.get() == null) {
            v8BaseActivity = null;
        } else {
            v8BaseActivity = activityRef.get();
        }
        // Each step re-checks the activity, so one that is finishing or collected mid-upload fails
        // the call.
        if (v8BaseActivity == null || v8BaseActivity.isFinishing()) {
            callbackError();
            return;
        }

        // Shown again on every step; it is only dismissed on an error or after the final text
        // upload.
        v8BaseActivity.showLoadingDialog("正在上传证件信息");

        // An empty image list gives 0 > -1, so the text is uploaded directly.
        if (uploadIndex > images.size() - 1) {
            uploadText(images, deltaStr, v8BaseActivity);
        } else {
            uploadImage(images, deltaStr, v8BaseActivity);
        }
    }

    private void uploadImage(final List<ImageObject> images, final String deltaStr, final BaseActivity v8BaseActivity) {
        if (v8BaseActivity == null) {
            callbackError();
            return;
        }

        final ImageObject imageObject = images.get(uploadIndex);
        ImageUploader.uploadFinance(imageObject.localPath, null, new ImageUploader.ResultCallback() {
            @Override
            public void onSuccess(String url, String key) {
                // The local path is cleared once uploaded, so only the remote URL stays in the
                // image object that is serialised later.
                imageObject.url = url;
                imageObject.localPath = null;
                // Advance and recurse; the next call decides between another image and the text
                // upload.
                uploadIndex += 1;
                uploadLivenessData(images, deltaStr);
            }

            @Override
            public void onError(String message) {
                if (v8BaseActivity != null) {
                    v8BaseActivity.dismissLoadingDialog();
                }
                callbackError();
            }
        });
    }

    private void uploadText(final List<ImageObject> images, final String deltaStr, final BaseActivity v8BaseActivity) {
        if (v8BaseActivity == null) {
            callbackError();
            return;
        }

        // The key carries the current time, so repeated runs write different files.
        String key = "card_delta_" + System.currentTimeMillis();
        // Writes the delta string to a text file on the thread pool. The upload starts from
        // onSaved, once the file exists.
        new TextFileSaveTask(deltaStr, key, new FileSaveCallback() {

            @Override
            public void onSaved(String path) {
                saveText(images, path, v8BaseActivity);
            }

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Uploads the saved delta file with a .txt suffix. On success it deletes the local file,
     * dismisses the dialog and answers the page with the result JSON.
     */
    private void saveText(final List<ImageObject> images,final String filePath, final BaseActivity v8BaseActivity) {
        ImageUploader.uploadFinance(filePath, ".txt", new ImageUploader.ResultCallback() {
            @Override
            public void onSuccess(String url, String key) {
                new File(filePath).delete();

                if (v8BaseActivity != null) {
                    v8BaseActivity.dismissLoadingDialog();
                }
                if (mCallback != null) {
                    JSONObject retObject = new JSONObject();
                    try {
                        // With a "channel", the page receives the delta URL and all images as
                        // JSON. Without one it receives only the first image's URL, which needs at
                        // least one image in the list.
                        if (isQH) {
                            retObject.put("delta_url", url);
                            retObject.put("images", GsonUtils.toJson3(images));
                        } else {
                            retObject.put("url", images.get(0).url);
                        }
                        // type is 1 in both result shapes.
                        retObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A failed put is only printed, so the callback still gets whatever fields
                    // were added.
                    mCallback.actionDidFinish(null, retObject);
                }
                // Unregisters on success, just as callbackError does on failure.
                if (activityRef != null && activityRef.get() instanceof HybridHost) {
                    ((HybridHost) activityRef.get()).removeListener(HybridActionLiveness.this);
                }
            }

            @Override
            public void onError(String message) {
                if (v8BaseActivity != null) {
                    v8BaseActivity.dismissLoadingDialog();
                }
                callbackError();
            }
        });
    }
}
