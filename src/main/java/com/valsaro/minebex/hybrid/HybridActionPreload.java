/*
 * Fetches a URL given by the page through NetRequest and RequestSender and reports only whether
 * the fetch succeeded; the response body is discarded. Before the request is sent, the query
 * string may be stripped, either because of the page's remove_query flag or because of the weex
 * .js rule.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.netlibrary.NetCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.util.RequestUtils;

import com.squareup.okhttp.Response;

import org.json.JSONObject;

public class HybridActionPreload implements HybridAction{
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {

        // A null argument object or a missing or empty url fails fast with an invalid-parameter
        // error naming "url".
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("url"))) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }

        String url = jsonObject.optString("url");
        boolean needRemoveQuery = false;

        // 如果是weex的离线资源的 js 文件，则需要移除 query
        if (!TextUtils.isEmpty(url) && url.contains("weex")) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path != null && path.endsWith(".js")) {
                needRemoveQuery = true;
            }
        }
        // 是否需要移除 query 部分，如果 url 中有 query，建议传此字段
        boolean removeQuery = jsonObject.optBoolean("remove_query", needRemoveQuery);

        NetRequest request = new NetRequest();

        if (removeQuery) {
            url = RequestUtils.stripQuery(url, false);
        }
        request.url(url);
        request.cacheTime(-1);

        request.addCallback(new NetCallback() {
            @Override
            public void deliverResponse(Response response, String responseStr) {
                callback.actionDidFinish(null, null);
            }

            @Override
            public void deliverError(Exception e) {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        });

        RequestSender.send(request);
    }
}
