/*
 * Hosts a pull-to-refresh WebView that loads either a URL, passed through WebCacheUtils.toHttps,
 * or raw HTML taken from the fragment arguments. It configures the WebView settings, exposes a
 * JavaScript bridge, and keeps hybrid callbacks so share results can be passed back to the page. A
 * back-to-top button appears based on the scroll values. The inner client lets the first page load
 * in place, sends later link taps to a new web activity, and tells the host activity once when the
 * first page has finished loading.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.minebex.common.share.model.ShareResultEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.WebViewCleaner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.valsaro.minebex.utils.IntentHelper;

public class ToutiaoWebViewFragment extends BaseFragment implements HybridHost {

    /**
     * Hidden at creation; initBackToTop shows or hides it based on scroll values.
     */
    protected LinearLayout backToTopView;
    /**
     * Called by the client at most once, after the first page finishes, and only when the host
     * activity implements this interface.
     */
    public interface PageLoadListener {
        void onPageLoaded();
    }

    private String url;
    private String content;
    private WebView webView;

    /**
     * Created on the first addListener call and stays null until then; every null check below
     * depends on this.
     */
    private List<HybridCallback2> listeners;
    private WebViewCleaner webViewHelper;
    private PullToRefreshWebView pullRefreshWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, neither url nor content is set and the WebView loads nothing.
        if (getArguments() != null) {
            url = WebCacheUtils.toHttps(getArguments().getString("url"));
            content = getArguments().getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toutiao_fragment_web, container, false);
        pullRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.ptr_toutiao_web);
        webView = pullRefreshWebView.getRefreshableView();

        // Bound to the WebView here and destroyed in onDestroyView.
        webViewHelper = new WebViewCleaner();
        webViewHelper.bindWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE, so the app cache lives in a directory private to the
        // app.
        settings.setAppCachePath(getActivity().getDir("cache", 0).getPath());

        HybridBridge hideJs = new HybridBridge(webView, getActivity());
        // Page scripts reach the bridge under the name WebViewJavascriptBridge.
        webView.addJavascriptInterface(hideJs, "WebViewJavascriptBridge");

        try {
            // Appends a hybrid marker and the app version to the default user agent. If reading
            // the version throws, the default agent is kept.
            settings.setUserAgentString(settings.getUserAgentString() + String.format(" Hybrid/1.0.1 MallApp/%s (Android)",
                    DeviceInfo.getAppVersion(getActivity())));
        } catch (Exception e){
            e.printStackTrace();
        }

        MyWebViewClient webViewClient = new MyWebViewClient(getActivity());
        webView.setWebViewClient(webViewClient);

        // A URL takes precedence over content; raw HTML is loaded only when url is empty, with
        // about:blank as its base.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL("about:blank", content, "text/html",
                    "UTF-8", null);
        }

        pullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    HashMap<String, String> header = new HashMap<>();
                    // In HTTP semantics, a fixed past date in If-Modified-Since tells the server
                    // any newer resource counts as modified, so the reload asks for a full
                    // response.
                    header.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
                    webView.loadUrl(url, header);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });

        backToTopView = (LinearLayout) view.findViewById(R.id.ll_back_top);
        initBackToTop();
        return view;
    }

    /**
     * Requires webView to be a ScrollChangedListenableWebView; otherwise the cast throws
     * ClassCastException.
     */
    public void initBackToTop() {
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.scrollTo(0, 0);
                backToTopView.setVisibility(View.GONE);
            }
        });
        PullToRefreshWebView.ScrollChangedListenableWebView scrollChangedListenableWebView = (PullToRefreshWebView.ScrollChangedListenableWebView)webView;
        scrollChangedListenableWebView.setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                if (ToutiaoWebViewFragment.this != null) {
                    // The button shows only when l < t and l is greater than the screen height.
                    // For example, with a height of 1920, l = 2000 and t = 2100 show it, while l =
                    // 500 hides it.
                    if (l < t && l > DisplayUtils.getScreenHeight(mApp)) {
                        backToTopView.setVisibility(View.VISIBLE);
                    } else {
                        backToTopView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The helper is destroyed before both references are cleared. After this, the pause and
        // resume calls would hit a null webView.
        webViewHelper.destroy();
        webViewHelper = null;
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void addListener(HybridCallback2 listener) {
        if (listeners == null)
            listeners = new ArrayList<>();

        listeners.add(listener);
    }

    @Override
    public void removeListener(HybridCallback2 listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    /**
     * A share code of 0 reports success to every ShareCallback listener; any other code is
     * ignored.
     */
    public void onEventMainThread(ShareResultEvent event) {
        if (event.code == 0 && listeners != null) {
            for (HybridCallback2 listener : listeners) {
                if (listener instanceof HybridCallback2.ShareCallback) {
                    ((HybridCallback2.ShareCallback) listener).shareSuccess(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment and resumed before the fragment's own
        // onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }



    private class MyWebViewClient extends WebViewClient {

        /**
         * Stays true until the first onPageFinished, which decides how shouldOverrideUrlLoading
         * routes navigations.
         */
        private boolean firstPage = true;
        /**
         * The context is held weakly so that the client does not keep the activity alive.
         */
        private WeakReference<Context> mContext;

        private MyWebViewClient(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the context has been collected, every navigation is cancelled.
            if (mContext.get() == null) {
                return true;
            } else {
                if (firstPage) {
                    // Until the first page finishes, http and https loads stay in this WebView
                    // (false), and any other scheme is blocked (true).
                    return !(url.startsWith("http:") || url.startsWith("https:"));
                } else {
                    // after the first page, open links in a new web activity
                    Intent intent = IntentHelper.getWebViewIntent(mContext.get());
                    intent.putExtra("url", url);
                    mContext.get().startActivity(intent);
                    return true;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished page notifies the activity; the flag then switches link
            // handling to new activities.
            if (firstPage) {
                Context context = mContext.get();
                if (context instanceof PageLoadListener) {
                    ((PageLoadListener) context).onPageLoaded();
                }
                firstPage = false;
            }
        }
    }

}
