/*
 * Shows a discovery page in a pull-to-refresh WebView, loading either an HTTPS-converted URL or
 * raw HTML taken from the fragment arguments. onCreate reads the arguments; onCreateView then
 * configures the WebView, adds the JavaScript bridge and user agent suffix, loads the page and
 * wires pull-down refresh and scroll handling. The inner WebViewClient lets only the first page
 * load in place and opens later navigations in a new activity. Hybrid callbacks registered through
 * HybridHost are kept in a list and told when a share succeeds. onPause and onResume forward to
 * the WebView created in onCreateView.
 */
package com.valsaro.minebex.discovery.fragment;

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
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.discovery.event.IndicatorHideEvent;
import com.valsaro.minebex.discovery.event.IndicatorShowEvent;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.WebViewCleaner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DiscoveryWebViewFragment extends BaseFragment implements HybridHost {

    /**
     * Argument URL after WebCacheUtils.toHttps; when non-empty it is loaded instead of content,
     * and pull-down refresh always reloads this value rather than the page currently shown.
     */
    private String url;
    /**
     * Raw HTML from the arguments, loaded only when url is empty.
     */
    private String content;
    private PullToRefreshWebView pullToRefresh;
    private WebView webView;
    private WebViewCleaner webHelper;
    /**
     * Created lazily by addListener, so it stays null until the first registration and every
     * reader checks for null.
     */
    private List<HybridCallback2> listeners;

    /**
     * Back-to-top button, hidden at start and toggled by the scroll listener set up in
     * initBackTop.
     */
    protected LinearLayout backTopLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the URL goes through toHttps; content is stored as given.
            url = WebCacheUtils.toHttps(getArguments().getString("url"));
            content = getArguments().getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discovery_fragment_web, container, false);
        pullToRefresh = (PullToRefreshWebView) v.findViewById(R.id.ptr_discovery_web);
        webView = pullToRefresh.getRefreshableView();
        webHelper = new WebViewCleaner();
        // The cleaner is bound here and destroyed in onDestroyView, so it lives exactly as long as
        // the view.
        webHelper.bindWebView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // getDir with mode 0 returns, creating it if needed, a private app directory used as the
        // AppCache location; it needs the fragment to be attached to an activity.
        String appCachePath = getActivity().getDir("cache", 0).getPath();
        webSettings.setAppCachePath(appCachePath);

        // Registered before any load call, because an added interface only becomes visible to
        // pages loaded after it.
        webView.addJavascriptInterface(new HybridBridge(webView, getActivity()), "WebViewJavascriptBridge");

        try {
            // 设置UA，提供给H5判断
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfo.getAppVersion(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The client keeps the activity only through a weak reference.
        MyWebViewClient myclient = new MyWebViewClient(getActivity());
        webView.setWebViewClient(myclient);

        // URL takes precedence; if both are empty the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            // about:blank as base URL means relative links in the HTML have no host to resolve
            // against.
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
        }
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    // A fixed past If-Modified-Since value makes the server send any page changed
                    // since then in full, rather than reporting it unmodified.
                    extraHeaders.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
                    webView.loadUrl(url, extraHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });

        // Must be looked up before initBackTop, which dereferences it immediately.
        backTopLayout = (LinearLayout) v.findViewById(R.id.ll_back_top);
        initBackTop();
        return v;
    }

    public void initBackTop() {
        backTopLayout.setVisibility(View.GONE);
        backTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                webView.scrollTo(0, 0);
                backTopLayout.setVisibility(View.GONE);
            }
        });
        ((PullToRefreshWebView.ScrollChangedListenableWebView) webView).setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                // Posts a show or hide event to EventBus on every scroll change, so listeners
                // receive a steady stream rather than one event per state change.
                if (DiscoveryWebViewFragment.this != null) {
                    if (x < y) {
                        EventBus.getDefault().post(new IndicatorShowEvent());
                    } else {
                        EventBus.getDefault().post(new IndicatorHideEvent());
                    }
                    // Visible only when both tests pass; for example with x 500 and y 600 and a
                    // threshold below 500, the button shows, while x 600 and y 500 hide it.
                    if (x < y && x > DisplayUtils.getScrollThreshold(mApp)) {
                        backTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        backTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The cleaner is destroyed before the fields are cleared, and both are nulled before the
        // superclass tears down the view.
        webHelper.destroy();
        webHelper = null;
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void addListener(HybridCallback2 listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are not checked, so the same listener added twice is notified twice.
        listeners.add(listener);
    }

    @Override
    public void removeListener(HybridCallback2 listener) {
        if (listeners != null) {
            // List.remove drops only the first matching entry.
            listeners.remove(listener);
        }
    }

    /**
     * EventBus invokes this method on the main thread for subscribers registered with it; code 0
     * means success and every other code is ignored.
     */
    public void onEventMainThread(ShareResultEvent event) {
        // 分享成功回调
        if (event.code == 0) {
            if (listeners != null) {
                // Only listeners that implement ShareCallback are told, each with
                // shareSuccess(true).
                for (HybridCallback2 listener : listeners) {
                    // 调用JS Bridge分享模块成功回调
                    if (listener instanceof HybridCallback2.ShareCallback) {
                        ((HybridCallback2.ShareCallback) listener).shareSuccess(true);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // 暂停当前WebView可暂停的处理
        webView.onPause();
        // The WebView is paused before the superclass handler, and resumed likewise first in
        // onResume.
        super.onPause();
    }

    @Override
    public void onResume() {
        // 恢复当前WebView的处理
        webView.onResume();
        super.onResume();
    }

    /**
     * Decides, per navigation, whether the WebView or a new activity handles a URL, switching
     * modes once the first page has finished.
     */
    private class MyWebViewClient extends WebViewClient {
        private WeakReference<Context> mContext;

        private MyWebViewClient(Context aContext) {
            mContext = new WeakReference<Context>(aContext);
        }

        /**
         * True until the first onPageFinished call and false from then on.
         */
        private boolean firstPage = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation, so once the activity is gone links do
            // nothing.
            if (mContext.get() == null)
                return true;
            if (firstPage) {
                // Returning false lets http and https load in the same WebView; any other scheme
                // is cancelled.
                return !(url.startsWith("http:") || url.startsWith("https:"));
            } else {
                // After the first page, every link opens a new web activity with the URL in its
                // "url" extra, and the current page stays put.
                Intent intent = IntentHelper.getWebViewIntent(mContext.get());
                intent.putExtra("url", url);

                mContext.get().startActivity(intent);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Notifies the host only once, then flips firstPage so that later links take the
            // new-activity path.
            if (firstPage) {
                Context context = mContext.get();
                // The host activity hears of the first page only if it implements
                // FirstPageListener.
                if (context instanceof FirstPageListener) {
                    ((FirstPageListener) context).onFirstPageFinished();
                }
                firstPage = false;
            }
        }
    }

    /**
     * Called at most once per WebViewClient, after its first page finishes loading.
     */
    public interface FirstPageListener {
        void onFirstPageFinished();
    }
}
