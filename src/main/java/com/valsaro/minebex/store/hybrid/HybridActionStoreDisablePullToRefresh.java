/*
 * Hybrid action that turns off pull-to-refresh for the page's web view. It looks two levels up
 * from the WebView, and only when that grandparent is a PullToRefreshWebView does it set mode
 * DISABLED and stop over-scroll; otherwise it does nothing.
 */
package com.valsaro.minebex.store.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**禁用下拉刷新
 */
public class HybridActionStoreDisablePullToRefresh implements HybridAction {


    public HybridActionStoreDisablePullToRefresh() {
    }

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        // Returning here keeps the chained getParent calls below from throwing on a detached or
        // null web view.
        if (webView == null || webView.getParent() == null) return;
        if (webView.getParent().getParent() instanceof PullToRefreshWebView) {
            ((PullToRefreshWebView) webView.getParent().getParent()).setMode(PullToRefreshBase.Mode.DISABLED);
            ((PullToRefreshWebView) webView.getParent().getParent()).setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        }
    }

}
