/*
 * Shows a web page over a transparent background with a red-rain-colored web view, pull-to-refresh
 * turned off and the progress bar hidden. On a network error it runs the caller-supplied
 * postRunnable after the base class has shown its error.
 */
package com.valsaro.minebex.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.minebex.bbsdk.R;

public class RedRainWebViewFragment extends BaseWebViewFragment {
    /**
     * Set by the caller; run after each network error, and skipped when null.
     */
    public Runnable postRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // A missing color is only logged, so pull-to-refresh is still disabled below.
        try {
            onCreateView.setBackgroundColor(getResources().getColor(R.color.transparent));
            webView.setBackgroundColor(getResources().getColor(R.color.bbsdk_bg_red_rain));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // 禁用页面下拉刷新
        ((PullToRefreshWebView) pullToRefreshView).setMode(PullToRefreshBase.Mode.DISABLED);

        return onCreateView;
    }

    @Override
    protected final void onLoadProgress(WebView view, int newProgress) {
        // Hides the bar on every progress callback, so it never shows during a load.
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void showNetworkError() {
        super.showNetworkError();
        if (postRunnable != null) {
            postRunnable.run();
        }
    }
}
