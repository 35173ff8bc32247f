/*
 * Vibrates the device once when called from a BaseActivity that is not finishing; the page never
 * gets an answer.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;

import org.json.JSONObject;

public class HybridActionVibrate implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webview, Context context, HybridCallback callback) {
        if (context==null || !(context instanceof BaseActivity)) {
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        if (activity.isFinishing()) return;
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 100 ms and then vibrates for 300 ms; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{100, 300}, -1);
    }
}
