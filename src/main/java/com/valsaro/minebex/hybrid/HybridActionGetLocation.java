/*
 * Gets the device's location for a web page. doAction stores the callback and a weak context
 * reference and registers this instance on a HybridHost. Then, if ACCESS_FINE_LOCATION is held, it
 * starts LocationHelper; otherwise it requests the permission under code 2.
 * onRequestPermissionsResult starts location on a grant and otherwise only shows a settings
 * dialog. startLoc turns LocationHelper's success or failure into a JSON result or a
 * HybridActionError for the page.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.PermissionDialog;

import permissions.dispatcher.PermissionUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地理位置
 */
public class HybridActionGetLocation implements HybridAction, HybridCallback2.PermissionCallback {
    /**
     * Request code for the location permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 2;
    private static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private HybridCallback mCallback;
    private WeakReference<Context> mContextWR;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        mCallback = callback;
        mContextWR = new WeakReference<Context>(context);
        // Earlier listeners of this class are removed only when the context is a WebViewActivity.
        // Any other HybridHost context simply adds this instance.
        if (context instanceof HybridHost) {
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).removeAllSpecifyListener(HybridActionGetLocation.class);
            }

            ((HybridHost) context).addListener(this);
        }

        // The callback is passed directly here, while the permission path later uses the stored
        // mCallback.
        startLocWithCheck(context, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mContextWR != null) {
            Context context = mContextWR.get();
            if (context == null) return;
            switch (requestCode) {
                case REQUEST_LOCATION:
                    try {
                        // On this branch only the settings dialog runs. Location is not started
                        // and the page receives no callback.
                        if (context.getApplicationInfo().targetSdkVersion < 23
                                && !PermissionUtils.hasSelfPermissions(context, PERMISSION_LOCATION)) {
                            PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_location);
                            return;
                        } else {
                            if (PermissionUtils.verifyPermissions(grantResults)) {
                                startLoc(context, mCallback);
                            } else {
                                // Both branches show the same dialog, and a denial sends nothing
                                // back to the page.
                                if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_LOCATION)) {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_location);
                                } else {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_location);
                                }
                            }
                        }
                    }catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startLocWithCheck(Context context, HybridCallback callback) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_LOCATION)) {
            startLoc(context, callback);
        } else {
            // A context that is not an Activity and lacks the permission gets no request and no
            // callback.
            if (context instanceof Activity) {
                // Any Throwable from the request is swallowed without a report, and the page then
                // receives no callback.
                try {
                    ((Activity) context).requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION);
                } catch (Throwable e) {
                }
            }
        }
    }

    private void startLoc(final Context context, final HybridCallback callback) {
        // A new helper is created on each call, and nothing keeps a reference to it once start has
        // been called.
        LocationHelper locationHelper = new LocationHelper(context);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(String province, String city, String district, double latitude, double longitude) {
                JSONObject params = new JSONObject();
                try {
                    // Android's JSONObject.put removes the key when the value is null, so a
                    // missing province, city or district is absent from the result.
                    params.put("province", province);
                    params.put("city", city);
                    params.put("district", district);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                    // actionDidFinish is called inside the try, so a failed put sends the generic
                    // failed error instead of partial data.
                    callback.actionDidFinish(null, params);
                } catch (JSONException e) {
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            }

            @Override
            public void onLocationFailed(String errMsg) {
                // Failures go out as error code 1. The message prefixes "failed, " to errMsg, so
                // "timeout" becomes "failed, timeout".
                callback.actionDidFinish(new HybridActionError(1, "failed, " + errMsg), null);
            }
        });
        locationHelper.start();
    }
}
