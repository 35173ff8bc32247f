/*
 * Shows an option picker built from the request JSON and returns the user's choice to the web
 * page. The params are mapped onto SelectData through Gson and handed to OptionPickerDialog. The
 * anonymous listener delivers the result later, so the callback finishes asynchronously once the
 * dialog reports.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.calnerex.beidai.picker.OptionPickerDialog;
import com.calnerex.beidai.picker.model.SelectData;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridActionBdSelect implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {
        // Null params would make params.toString() throw, so they fail early with the generic
        // failure error.
        if (params == null) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        // The whole params object is mapped, so the page's JSON field names must match
        // SelectData's fields.
        SelectData selectData = GsonUtils.fromJsonSafely(params.toString(), SelectData.class);
        if (selectData == null) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        } else {
            // A dialog needs a live Activity window; a non-Activity context or one already
            // finishing gets the failure error instead.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                try {
                    // A missing "cols" is replaced with an empty list, so the dialog is not given
                    // null columns.
                    if (selectData.cols == null) {
                        selectData.cols = new ArrayList<>();
                    }
                    OptionPickerDialog picker = new OptionPickerDialog(context, selectData);
                    picker.listener = new OptionPickerDialog.OptionResultListener() {
                        @Override
                        public void onResult(boolean isRight, List<Object> result) {
                            // When isRight is true the chosen values go back as a JSON array, e.g.
                            // ["a", "b"].
                            if (isRight) {
                                callback.actionDidFinish(null, new JSONArray(result));
                            } else {
                                // Any other outcome returns false with no error.
                                callback.actionDidFinish(null, false);
                            }
                        }
                    };
                    picker.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while building or showing the dialog is reported as a failure.
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            } else {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }

        }
    }
}
