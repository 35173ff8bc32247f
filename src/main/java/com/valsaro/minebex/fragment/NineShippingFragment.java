/*
 * Shows a web page as a tab, building on WebViewFragment with its own layout, title bar styling
 * and a white pull-to-refresh header. Each finished page load ends the refresh and stores the
 * current server time in preferences. When the host calls notifyAdapterUpdate, the page reloads
 * and scrolls to the top only if more than ten minutes have passed since that stored time.
 */
package com.valsaro.minebex.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewUpdateCallback;

@PageTrack("9块9")
public class NineShippingFragment extends WebViewFragment implements ViewUpdateCallback{
    public NineShippingFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_tab_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void handleTitleLayout() {
        View titleContainer = mFragmentView.findViewById(R.id.title_container);
        View statusBar = mFragmentView.findViewById(R.id.status_bar);
        titleContainer.setVisibility(View.VISIBLE);
        StatusBarUtils2.applyStatusBarStyle(getActivity(), Color.TRANSPARENT, false);
        if (Build.VERSION.SDK_INT >= 21) {
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(getActivity());
            statusBar.requestLayout();
            statusBar.setBackgroundResource(R.drawable.compat_webview_fragment_title_bg);
        } else {
            statusBar.setVisibility(View.GONE);
        }
        // The header is created for pull-from-start vertical mode with white tip text and white
        // animation files; mView must be a PullToRefreshWebView for the cast below to hold.
        MineBexPtrHouseLoadingLayout mHeaderLayout = new MineBexPtrHouseLoadingLayout(getContext(),
            PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        mHeaderLayout.setBackgroundResource(R.drawable.compat_webview_fragment_title_bg);
        mHeaderLayout.setTipColor(R.color.white);
        mHeaderLayout.setAnimationArray(new String[] {"refresh_white.json", "release_white.json"});
        ((PullToRefreshWebView) mView).setHeaderLayout(mHeaderLayout);
    }

    @Override protected void onPageFinished(WebView webView, String url) {
        if (null != mView) {
            ((PullToRefreshWebView)mView).onRefreshComplete();
            // Stores server time rather than device time, matching the clock isNeedRefresh
            // compares against.
            PreferenceUtils.putLong(AppGlobals.getApplication(), "nine_shipping_fragment_tab_refresh", TimeUtils.getServerTimeMillis());

        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {
        if (isNeedRefresh() == false) {
            return;
        }
        refresh();
    }

    public boolean isNeedRefresh() {
        // With no stored value the default is the current server time, so the difference is about
        // zero and no refresh happens before the first page finishes. Example: stored 1,000,000 ms
        // and now 1,700,000 ms gives 700,000 > 600,000, so a refresh is due.
        long lastRefreshTime = PreferenceUtils.getLongOrDefault(getActivity(), "nine_shipping_fragment_tab_refresh", TimeUtils.getServerTimeMillis());
        //ten minute
        if (TimeUtils.getServerTimeMillis() - lastRefreshTime > 600000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads the page URL and jumps back to the top.
     */
    public void refresh() {
        loadUrl();
        webView.scrollTo(0, 0);
    }

    @Override public void onTopBarSelected(View v) {
    }

    public void onSimpleTopBarCreate(SimpleTopBar topBar) {

    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {

    }

}
