/*
 * Hosts a WebView that loads either a URL, passed through WebCacheUtils.toHttps, or inline HTML
 * from the fragment arguments, and exposes a HybridBridge to JavaScript as
 * "WebViewJavascriptBridge". onCreate reads the arguments, onCreateView builds and configures the
 * WebView and starts loading, and onDestroyView unregisters the tagged view from
 * CommunicationManager and destroys it through WebViewCleaner. Hybrid listeners added through the
 * HybridHost methods are told of a share when a ShareResultEvent with code 0 arrives. The nested
 * client serves requests from cached local files when they exist and tells the host activity once,
 * after the first page finishes.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.module.hybird.WebCacheUtils;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.common.share.model.ShareResultEvent;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.communication.CommunicationManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.WebViewCleaner;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseWebFragment extends BaseFragment implements HybridHost {
    public WebView webView;

    private List<HybridCallback2> listeners;

    /**
     * When both url and content are set, url is the one loaded; loadContent updates whichever of
     * the two it loads.
     */
    private String url;
    private String content;
    private WebViewCleaner webViewHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both url and content stay null and onCreateView loads nothing.
        if (getArguments() == null)
            return;

        url = WebCacheUtils.toHttps(getArguments().getString("url"));
        content = getArguments().getString("content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());

        // The timestamp makes the tag unique per view. It is stored under a resource key so
        // onDestroyView can unregister the same view.
        String tag = "communication_web_" + System.currentTimeMillis();
        webView.setTag(R.string.communication_web_id_key, tag);

        webViewHelper = new WebViewCleaner();
        webViewHelper.bindWebView(webView);
        // Before KitKat, these three JavaScript interfaces are removed from the WebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WebSettings webSettings = webView.getSettings();

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // File access is turned off while JavaScript, DOM storage, database and app cache are
        // turned on.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 构建缓存文件保存路径
        webSettings.setAppCachePath(getActivity().getDir("cache", 0).getPath());

        HybridBridge hybridBridge = new HybridBridge(webView, getActivity());
        webView.addJavascriptInterface(hybridBridge, "WebViewJavascriptBridge");
        // If mixed-content or user-agent setup throws, only the stack trace is printed and the
        // WebView is still returned.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // Appends a suffix to the default agent, e.g. " Hybrid/1.0.1 <appTitle>/<versionName>
            // (Android)" after the existing string.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + String.format(" Hybrid/1.0.1 %s/%s (Android)",
                    AppConstants.appTitle, DeviceInfo2.getVersionName(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyWebViewClient wvc = new MyWebViewClient(getActivity());
        webView.setWebViewClient(wvc);

        // A non-empty url wins. Inline content is loaded with an "about:blank" base URL as UTF-8
        // HTML.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
        }

        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Uses the tag set in onCreateView so CommunicationManager drops this exact view.
            CommunicationManager.getInstance().unregisterWebView((String) webView.getTag(R.string.communication_web_id_key));
        }
        // The WebView is destroyed through its helper before both references are nulled and the
        // base teardown runs.
        webViewHelper.destroy();
        webViewHelper = null;
        this.webView = null;
        super.onDestroyView();

    }

    @Override
    public void addListener(HybridCallback2 listener) {
        // The list is made on first use and accepts duplicates; removing before any add does
        // nothing.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(HybridCallback2 listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }


    /**
     * EventBus calls this on the main thread. Only a result with code 0 reaches listeners, and
     * only those that implement ShareCallback.
     */
    public void onEventMainThread(ShareResultEvent event) {
        if (event.code == 0) {
            if (listeners != null) {
                for (HybridCallback2 listener : listeners) {
                    if (listener instanceof HybridCallback2.ShareCallback) {
                        ((HybridCallback2.ShareCallback) listener).shareSuccess(true);
                    }
                }
            }
        }
    }

    /**
     * Ignores empty input or a missing view. A string starting with "http" is loaded as a URL, as
     * given and without toHttps; anything else is loaded as HTML. Input equal to the current url
     * or content is skipped, so loadContent(url) does not reload the page.
     */
    public final void loadContent(String newContent) {
        if (TextUtils.isEmpty(newContent)) {
            return;
        }
        if (webView == null)
            return;
        if (newContent.startsWith("http") || newContent.startsWith("https")) {
            if (TextUtils.equals(newContent,url)){
                return;
            }
            url = newContent;
            webView.loadUrl(url);
        } else {
            if (TextUtils.equals(newContent,content)){
                return;
            }
            content = newContent;
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
        }
    }


    /**
     * Holds the context weakly, so the client does not keep the activity alive.
     */
    static class MyWebViewClient extends WebViewClient {

        private boolean firstPage = true;
        private WeakReference<Context> mContext;

        private MyWebViewClient(Context context) {
            this.mContext = new WeakReference<Context>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true in every case, so the WebView never follows a link by itself, even
            // after the context is gone.
            if (mContext.get() == null)
                return true;
            if(AppUtils3.isAvailable(url, mContext.get())){
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished page notifies the host. The flag is cleared even when the
            // context is not a PageFinishedListener.
            if (firstPage) {
                Context context = mContext.get();
                if (context instanceof PageFinishedListener) {
                    ((PageFinishedListener) context).onFirstPageFinished();
                }
                firstPage = false;
            }
        }

        /**
         * A cached copy is served with a MIME type guessed from the URL and UTF-8 encoding;
         * otherwise the default handling loads it from the network.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            //拦截url查看是否有缓存得文件,如果有直接返回本地得文件
            String mime = WebCacheUtils.getMimeType(url);
            String localPath = WebCacheUtils.getCachedFilePath(url);
            if (!TextUtils.isEmpty(localPath)) {
                FileInputStream fin = FileUtils.openFile(localPath.replace("file://", ""));
                return new WebResourceResponse(mime, "UTF-8", fin);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

    /**
     * Implemented by a host activity that wants a single call after the WebView's first page load.
     */
    public interface PageFinishedListener {
        void onFirstPageFinished();
    }
}
