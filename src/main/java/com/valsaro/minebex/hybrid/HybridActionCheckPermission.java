/*
 * Reports whether each permission the web page lists is granted, returning a JSON object whose
 * "status" array holds 1 or 0 per entry in input order. doAction validates the input and stores
 * the callback in a field; checkPermissions builds and sends the result synchronously.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * 校验权限是否打开
 */
public class HybridActionCheckPermission implements HybridAction {

    /**
     * Set on each call and used by checkPermissions for the reply.
     */
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, HybridCallback callback) {
        mCallback = callback;
        // Null params and a missing or empty list are answered with a fixed error message, code 0.
        if (params == null) {
            mCallback.actionDidFinish(new HybridActionError(0, "参数错误"), null);
            return;
        }

        try {
            // getJSONArray throws when "permissions" is absent or not an array; the catch only
            // logs it.
            JSONArray jsonArray = params.getJSONArray("permissions");
            if (jsonArray == null || jsonArray.length() == 0) {
                mCallback.actionDidFinish(new HybridActionError(0, "参数错误"), null);
                return;
            }

            checkPermissions(context, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions(Context context, JSONArray jsonArray) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            String temp = jsonArray.optString(i);
            // Short names get the platform prefix, e.g. "CAMERA" becomes
            // "android.permission.CAMERA"; names that already contain the prefix and empty strings
            // are left unchanged.
            if (!TextUtils.isEmpty(temp) && !temp.contains("android.permission.")) {
                temp = "android.permission." + temp;
            }
            String[] mPermissions = new String[]{temp};

            // Install permission cannot be checked as a normal grant; from Android O it is read
            // through canRequestPackageInstalls, and older versions report 0.
            if (temp.contains("REQUEST_INSTALL_PACKAGES")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    array.put(AppGlobals.context.getPackageManager().canRequestPackageInstalls() ? 1 : 0);
                } else {
                    array.put(0);
                }
            } else if (PermissionUtils.hasSelfPermissions(context, mPermissions)) {
                array.put(1);
            } else {
                array.put(0);
            }
        }

        // Example reply for ["CAMERA","RECORD_AUDIO"] with only the camera granted:
        // {"status":[1,0]}.
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, jo);
    }
}
