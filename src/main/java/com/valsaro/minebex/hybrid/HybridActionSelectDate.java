/*
 * Shows a DateSelectDialog titled "日期选择" over an Activity and returns the chosen date to the page
 * as epoch milliseconds from Calendar.getTimeInMillis; a non-Activity context, or any exception
 * while building or showing the dialog, answers with the failed error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.dialog.DateSelectDialog;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 日期选择dialog
 */
public class HybridActionSelectDate implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, final HybridCallback callback) {
        try {
            if (context instanceof Activity) {
                DateSelectDialog dialog = new DateSelectDialog((Activity) context, "日期选择", false);
                dialog.listener = new DateSelectDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar cal) {
                        callback.actionDidFinish(null, cal.getTimeInMillis());
                    }
                };
                dialog.show();
            } else {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }

        } catch (Exception e) {
            // Only covers building and showing; the listener runs later, after doAction has
            // returned, outside this try.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
