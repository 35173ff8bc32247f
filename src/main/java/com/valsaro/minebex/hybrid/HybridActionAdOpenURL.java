/*
 * Turns a web page's params into an Ads object through Gson and opens it with AdRouter. Any
 * exception is printed, and the callback is not called on any path.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import org.json.JSONObject;

public class HybridActionAdOpenURL implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            Ads ad = GsonUtils.fromJsonSafely(params.toString(),Ads.class);
            AdRouter.openAd(ad, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
