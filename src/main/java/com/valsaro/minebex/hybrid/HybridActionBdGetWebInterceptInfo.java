/*
 * Receives an encrypted "info" string from the web page, decrypts it with SecurityUtils.desDecrypt
 * and parses its "config" array into InterceptRule objects via Gson. The list is published through
 * the static InterceptUploader.interceptRules field, which other code reads. Null params, an empty
 * array or any parse failure sets that field to null, so rules from an earlier call never survive
 * a bad one. The callback always finishes with no error and no data.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.calnerex.beidai.webview.intercept.InterceptUploader;
import com.calnerex.beidai.webview.model.InterceptRule;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridActionBdGetWebInterceptInfo implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            if(params!=null){
                // getString throws when "info" is missing, which lands in the catch and clears the
                // rules.
                String mValue = params.getString("info");
                mValue = SecurityUtils.desDecrypt(mValue);
                JSONObject mJSONObject = new JSONObject(mValue);
                JSONArray mJSONArray = mJSONObject.getJSONArray("config");
                if (mJSONArray != null && mJSONArray.length() > 0) {
                    List<InterceptRule> mList = new ArrayList<>();
                    for (int i = 0; i < mJSONArray.length(); i++) {
                        // The cast throws if an element is not a JSON object; the catch then
                        // clears the whole list, not just that entry.
                        JSONObject tmepJSONObject = (JSONObject) mJSONArray.get(i);
                        // The element is turned back into text because GsonUtils parses from a
                        // string; its result is added without a null check.
                        InterceptRule temp = GsonUtils.fromJsonSafely(tmepJSONObject.toString(),
                                InterceptRule.class);
                        mList.add(temp);
                    }
                    // The new list replaces the old one in a single assignment.
                    InterceptUploader.interceptRules = mList;
                } else {
                    InterceptUploader.interceptRules = null;
                }
            }else{
                InterceptUploader.interceptRules = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            InterceptUploader.interceptRules = null;
        }
        callback.actionDidFinish(null, null);
    }
}
