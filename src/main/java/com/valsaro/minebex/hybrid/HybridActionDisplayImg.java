/*
 * Opens the app's image viewer on the strings in the page's "data" array, starting at the first
 * image, and reports true once the activity is launched. A missing or non-array data field fails
 * with an invalid-param error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionDisplayImg implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        JSONArray data;
        try {
            data = params.getJSONArray("data");
            List<String> idds = new ArrayList<>();
            for (int i = 0;i < data.length(); i++) {
                // optString converts non-string elements such as numbers to their string form, so
                // every array slot yields one entry.
                idds.add(data.optString(i));
            }
            Intent intent = PageNavigator.createDisplayImageIntent();
            // This cast is valid because idds was created as an ArrayList.
            intent.putStringArrayListExtra("images", (ArrayList<String>) idds);
            intent.putExtra("index", 0);
            // This assumes the context is an Activity. A ClassCastException here is not caught by
            // the JSON handler.
            PageNavigator.startActivityWithAnim2((Activity) context, intent);
            callback.actionDidFinish(null, true);
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
