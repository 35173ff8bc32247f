/*
 * Web tab page whose URL comes from an MsTabModel and whose pull-to-refresh header is a themed
 * loading layout. onCreate builds and skins the header, and onCreateView attaches it and hides the
 * progress bar. The page is loaded only when registerShakeListener is called while apiUrl is still
 * empty. The header's skin is reapplied whenever a ConfigHelper event arrives with a valid theme.
 */
package com.valsaro.minebex.martshow.home;

import com.valsaro.minebex.module.hybird.WebCacheUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigHelper;
import com.valsaro.minebex.fragment.BaseWebViewFragment;
import com.valsaro.minebex.martshow.home.model.MsTabModel;
import com.valsaro.minebex.martshow.home.view.HomeThemePtrLoadingLayout;
import com.valsaro.minebex.theme.ThemeHelper;

@PageTrack
public class VenueFragment extends BaseWebViewFragment {

    /**
     * Kept in a field rather than in the arguments Bundle, so only the instance built by
     * newInstance has it; a system-recreated fragment starts with the empty string.
     */
    private String apiUrl2 = "";
    private HomeThemePtrLoadingLayout ptrLayout;

    public static VenueFragment newInstance(MsTabModel model) {
        VenueFragment fragment = new VenueFragment();
        fragment.setArguments(new Bundle());
        fragment.apiUrl2 = model.mApiUrl;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The themed header replaces the default only when the base view is a
        // PullToRefreshWebView. It already exists here because onCreate runs before onCreateView.
        if (pullToRefreshView instanceof PullToRefreshWebView) {
            ((PullToRefreshWebView) pullToRefreshView).setHeaderLayout(ptrLayout);
        }
        progressBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void onLoadProgress(WebView webView, int i) {
        super.onLoadProgress(webView, i);
        // Hidden again on every progress callback, after the base handling has run.
        if (progressBar != null
                && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ptrLayout = new HomeThemePtrLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        ptrLayout.setSkin();
    }

    public final void registerShakeListener() {
        // Loads only the first time: once apiUrl is set, later calls do nothing. The stored URL is
        // passed through WebCacheUtils.toHttps before loading.
        if (apiUrl == null || TextUtils.isEmpty(apiUrl)) {
            apiUrl = WebCacheUtils.toHttps(apiUrl2);
            loadApiUrl();
        }
    }

    /**
     * 监听皮肤变更回调
     */
    public void onEventMainThread(ConfigHelper event) {
        if (ThemeHelper.isThemeValid()) {
            ptrLayout.setSkin();
        }
    }
}
