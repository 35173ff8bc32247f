/*
 * Hosts a hybrid web page in a pull-to-refresh WebView and links it to native features: sharing,
 * login and session handoff, shake detection, file and camera pickers, tab switching, and cached
 * offline files. onCreate reads the intent, configures the WebView and a JavaScript bridge, and
 * gives the URL to UrlRouter before loading it. Navigation passes through MyWebViewClient, which
 * routes URLs, serves cached files, and reports load and error events to H5Monitor. Page scripts
 * call JsBridge methods on a non-UI thread; those methods post work to the UI thread, mainHandler,
 * or mNLHandler. Share fields, callbacks and registered HybridCallback2 listeners are shared by
 * the activity, the bridge, and both handlers.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.module.hybird.WebCacheUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotations.PageTrackKey;
import com.valsaro.minebex.analyse.monitor.H5Monitor;
import com.valsaro.minebex.communication.CommunicationManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.hybrid.HybridActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.hybird.HybridCache;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CouponStorage;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HttpsDebugUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.valsaro.minebex.utils.scheme.MinebexSchemeHandler;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView screen that the router opens under two paths; it acts as a HybridHost for plugins that
 * register callbacks and as a HybridPageView whose loading, refresh and menu controls they can
 * drive.
 */
@Router(bundleName = "Base", value = {"bb/base/webview", "webview"})
@PageTrack(name = "WebViewActivity", enabled = true)
public class WebViewActivity extends BaseWebNavBarControlActivity implements HybridHost, HybridPageView {

    // The accelerometer is looked up in onCreate, and the listener is created lazily by
    // registerShakeListener; listening only starts when a page asks for shake events through
    // shakeListen.
    protected SensorManager sensorManager;
    protected Sensor sensor;
    protected SensorEventListener sensorListener;
    // Plugin callbacks in registration order; the back-press handlers walk the list from the end
    // so the most recently added CloseCallback is asked first, and lifecycle, permission, result
    // and share events are forwarded to entries that implement the matching sub-interface.
    private List<HybridCallback2> hybridListeners;

    // Creates the list on first use, so hybridListeners stays null until some plugin registers.
    @Override
    public void addListener(HybridCallback2 listener) {
        if (hybridListeners == null) {
            hybridListeners = new ArrayList<>();
        }
        hybridListeners.add(listener);
    }

    // The removal is posted to the main looper rather than done inline, so it never changes the
    // list while one of the loops over hybridListeners on the UI thread is running; the listener
    // is gone only after the post runs.
    @Override
    public void removeListener(final HybridCallback2 listener) {
        if (hybridListeners != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hybridListeners.remove(listener);
                }
            });
        }
    }

    // Matches on the exact runtime class, so instances of subclasses of clazz are kept; it goes
    // through the iterator so entries can be removed during the walk.
    @Override
    public void removeAllSpecifyListener(Class clazz) {
        if (hybridListeners == null) {
            return;
        }
        Iterator<HybridCallback2> iterator = hybridListeners.iterator();
        while (iterator.hasNext()) {
            HybridCallback2 listener = iterator.next();
            if (listener.getClass().equals(clazz)) {
                iterator.remove();
            }
        }
    }

    // The page address after onCreate has applied WebCacheUtils.toHttps; shouldOverrideUrlLoading
    // compares against it to detect navigation away from the first page, and it is reported as
    // originalUrl for blacklisted hits.
    @PageTrackKey(value = "url")
    protected String url;
    // The shared UrlRouter; handleUrlLoading lets it claim a URL before the WebView loads it.
    private UrlRouter urlRouter;
    protected WebView webView;
    protected HBWebView refreshView;
    protected String title;
    private MyWebViewClient webViewClient;

    // Pending file-chooser results: fileCallback receives one Uri, and fileCallbackLollipop
    // receives an array on API 21+; each is answered at most once and then set to null, with null
    // when the user cancels or an error occurs.
    protected ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbackLollipop;
    // Domain fragments loaded from AppConfig in onCreate; a navigated URL containing any of them
    // is reported as an invalid H5 URL.
    private String[] h5Domains;

    // Set in onPause and cleared in onResume; the shake handler vibrates only while it is false.
    protected boolean paused;
    // True while a shake request is armed: mainHandler sets it after a registration succeeds, and
    // a detected shake clears it, so onResume re-registers only a shake that has not fired.
    protected boolean sensorRegistered;
    // Name of the JavaScript function that is called with no arguments once a shake is detected.
    protected String shakeCallback;
    protected float shakeX, shakeY, shakeZ;
    protected long lastShakeTime;

    // Inline HTML from the intent; when it is present the page is loaded from this string, the
    // WebView title does not replace the bar title, and a blank-page finish does not count toward
    // closing.
    private String htmlData;

    protected View loadingView;
    protected UserInfoTask userInfoTask;

    // Set when the page pushes share content through getShareContent.
    protected boolean shareContentPending;
    // Decided in onCreate from the URL's display_share query parameter or the intent extra of the
    // same name.
    private boolean displayShare = true;

    // Current share payload; it is filled by onReceivedTitle, by the getShareContent and
    // setShareContent bridge calls, and by scheme messages, then read by shareWithPlatform, which
    // supplies fallbacks for empty values.
    protected String shareTitle = "";
    protected String shareImage = "";
    protected String shareLink = "";
    protected String shareDesc = "";
    protected String shareCallback = "";
    protected String sharePlatform = "";

    private ArrayList<String> urlHistory = new ArrayList<>();
    private Stack<String> urlStack = new Stack<>();
    protected boolean finishOnBack = false;
    // Set when a title image is shown; while it is true, none of the page title, bridge title
    // changes, or new-intent titles replace the bar.
    private boolean titleFixed = false;
    // JavaScript function name that receives the session JSON from sendSessionToJs; it is set by
    // the bridge login call or by messageHandler code 1000.
    private String loginCallback;
    // Item id from the intent's iid extra, 0 when absent; a non-zero value adds item parameters to
    // shares.
    private int itemId;
    private WebViewCleaner webViewHelper;

    /**
     * 页面创建时间
     */
    long startTime = 0;

    /**
     * 上一个页面是否为特殊域名下的页面
     */
    boolean isTbeibeiPage = false;
    // Last http(s) URL recorded by recordUrlChange; onPageStarted reads it before recording the
    // new URL, so at that point it still holds the previous page.
    String lastUrl;
    /**
     * 用于判断是否覆盖加载url
     */
    private boolean urlOverridden = false;


    // Parsed from the disable_cache extra; it stays 0, which enables shouldInterceptRequest's
    // local file lookup, when the extra is missing or not a number.
    protected int cacheDisabled;
    // Handles the message sent by the bridge's shakeListen: it builds the sensor listener if
    // needed, clears any old registration, and registers again at normal delay, marking the shake
    // as armed only when registration succeeds.
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sensor == null) {
                ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
            } else {
                registerShakeListener();
                if (sensorManager != null && sensorListener != null) {
                    sensorManager.unregisterListener(sensorListener);
                    boolean s = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                    if (!s) {
                        ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
                    } else {
                        sensorRegistered = true;
                    }
                }
            }
        }
    };

    // Fallback used by onCreate when the url extra is missing; here it returns the url field,
    // which is still null at that point.
    public String getUrlFromIntent(Intent intent) {
        return url;
    }

    // Toolbar back goes through the same listener chain as the hardware back key.
    @Override
    public final void onBackClick() {
        handleBackPress();
    }

    // Opening the share dialog takes two steps: ask the page for its embedded share config, then
    // wait up to 200 ms before showing the dialog.
    @Override
    public final void onShareClick() {
        // A share during loading is refused because the share fields may still describe the
        // previous page.
        if (pageLoading) {
            ToastUtils.showShortToastRes(R.string.share_when_loading);
            return;
        }
        // 先读取页面中的分享配置，超时后按现有分享内容弹出分享框
        if (!mNLHandler.hasMessages(1000)) {
            // Reads the app_share_conf element and, if it exists, passes its value to the bridge's
            // setShareContent; if the page answers first, that call cancels message 1000 and shows
            // the dialog with the page's data.
            webView.loadUrl("javascript:var a = document.getElementById('app_share_conf'); if(a != null) minebex.setShareContent(a.value)");
            // If nothing answers within 200 ms, message 1000 reaches handleMessage, which shows
            // the dialog with the share fields already held; the hasMessages check stops repeated
            // taps from queuing more than one.
            mNLHandler.sendMessageDelayed(mNLHandler.obtainMessage(1000), 200L);
        }
    }

    // Clears the loading text before hiding the overlay that showLoading displays.
    @Override
    public void dismissLoading() {
        ((TextView) findViewById(R.id.web_text_loading)).setText("");
        findViewById(R.id.web_loading).setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String msg) {
        ((TextView) findViewById(R.id.web_text_loading)).setText(msg);
        findViewById(R.id.web_loading).setVisibility(View.VISIBLE);
    }

    // Does nothing before refreshView is bound in onCreate.
    @Override
    public void disablePullToRefresh() {
        if (refreshView != null) {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void enablePullToRefresh() {
        if (refreshView != null) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    // Used by hybrid plugins; the callback is answered by showImageChooser's cancel button or by
    // onActivityResult.
    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        fileCallback = filePathCallback;
        showImageChooser(this);
    }

    @Override
    public void hybridRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 菜单项以文字显示在导航栏右侧
     */
    @Override
    public void addMenuItem(String name, View.OnClickListener listener) {
        showCustomMenuItem(name, listener);
    }

    // Each option is applied only when requested: a negative initialScale is skipped, and only the
    // value 1 turns a flag on, so other values leave the current settings unchanged and never turn
    // a flag off.
    public final void setScaleOptions(int initialScale, int useWideViewPort, int loadWithOverviewMode) {
        if (initialScale >= 0) {
            webView.setInitialScale(initialScale);
        }
        if (useWideViewPort == 1) {
            webView.getSettings().setUseWideViewPort(true);
        }
        if (loadWithOverviewMode == 1) {
            webView.getSettings().setLoadWithOverviewMode(true);
        }
    }

    // True from onPageStarted until onPageFinished, onReceivedError, or the 3-second message 1200;
    // onShareClick refuses to share while it is set.
    protected boolean pageLoading;
    private ProgressBar loadingProgressBar;

    // Order matters: the intent is parsed, the bar and WebView are configured, the bridge and
    // clients are installed, the URL is offered to UrlRouter, and only then is the page loaded;
    // EventBus registration comes last.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creation time on the elapsed-realtime clock; onPageStarted passes it to
        // H5Monitor.startPage.
        startTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Keeps a url already set on the field and otherwise reads the extra; getUrlFromIntent is
        // a second fallback.
        url = url == null ? intent.getStringExtra("url") : url;
        if (url == null) {
            url = getUrlFromIntent(intent);
        }
        //当前默认用webview加载url，这里替换离线包url
        url = WebCacheUtils.toHttps(url);

        // If display_share appears anywhere in the URL, the query parameter decides: true or 1
        // shows sharing, any other value hides it, and a substring match without the parameter
        // also hides it; otherwise the intent extra decides, with true as the default.
        if (url != null && url.contains("display_share")) {
            Uri uri = Uri.parse(url);
            String displayShare = uri.getQueryParameter("display_share");
            if (displayShare != null) {
                this.displayShare = displayShare.equals("true") || displayShare.equals("1");
            } else {
                this.displayShare = false;
            }
        } else {
            this.displayShare = intent.getBooleanExtra("display_share", true);
        }

        // HBRouter.getInt reads iid from the extras, with 0 as the default.
        itemId = HBRouter.getInt(intent.getExtras(), "iid", 0);
        // A missing extra makes parseInt(null) throw NumberFormatException; the exception is
        // caught, so cacheDisabled keeps its default of 0.
        try {
            cacheDisabled = Integer.parseInt(intent.getStringExtra("disable_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String img = intent.getStringExtra("title_image_url");

        // Blacklist source order: use config.tabList if it is non-empty; otherwise split the
        // comma-separated h5ToNativeBlackList (for example "x,y" becomes two entries) and store
        // the result back into config.tabList for later calls; otherwise use no blacklist.
        AppConfig config = ConfigManager.getInstance().getConfig(AppConfig.class);
        String[] blackList;
        if (config.tabList != null && config.tabList.length > 0) {
            blackList = config.tabList;
        } else if (!TextUtils.isEmpty(config.h5ToNativeBlackList)) {
            config.tabList = config.h5ToNativeBlackList.split(",");
            blackList = config.tabList;
        } else {
            blackList = null;
        }
        h5Domains = blackList;
        // The bar shows one of: a bundled logo for one specific title, a remote title image that
        // also fixes the title, the intent title, or an empty title.
        if (TextUtils.equals("品牌馆", title)) {
            addCenterLogo(R.drawable.c2c_img_brandhall);
        } else if (!TextUtils.isEmpty(img)) {
            titleFixed = true;
            addCenterLogoByUrl(img);
        } else if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        } else {
            setCenterTitle("");
        }

        loadingProgressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        refreshView = (HBWebView) findViewById(R.id.activity_webview);
        // Pull-to-refresh is on unless the misspelled defautlRefresh extra is "false" or "0" or
        // refreshUnable is true; a missing extra keeps it on.
        boolean defaultRefresh = !TextUtils.equals(intent.getStringExtra("defautlRefresh"), "false") && !TextUtils.equals(intent.getStringExtra("defautlRefresh"), "0");
        boolean refreshUnable = intent.getBooleanExtra("refreshUnable", false);

        htmlData = intent.getStringExtra("html_data");
        if (!defaultRefresh || refreshUnable) {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // The real WebView lives inside the pull-to-refresh wrapper; every load and setting below
        // goes to this inner view.
        webView = refreshView.getRefreshableView();
        // A per-instance id stored as a view tag; onDestroy uses it to unregister from
        // CommunicationManager.
        String communicationId = "communication_web_" + System.currentTimeMillis();
        webView.setTag(R.string.communication_web_id_key, communicationId);

        // The cleaner is bound now and destroyed in onDestroy, before webView is set to null.
        webViewHelper = new WebViewCleaner();
        webViewHelper.bindWebView(webView);

        useMyOwnGesture = false;
        // A missing sensor service leaves sensor null, and mainHandler then shows the not-found
        // toast when a page asks for shakes.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            registerShakeListener();
        }
        invalidateOptionsMenu();

        WebSettings s = webView.getSettings();
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        // Local file access is allowed only while the device is offline; when offline,
        // content-provider access is also turned on.
        if(NetworkTypeUtil.isNetworkConnected(this)) {
            s.setAllowFileAccess(false);
        } else {
            s.setAllowFileAccess(true);
            s.setAllowContentAccess(true);
        }
        // Page scripts reach JsBridge through this interface name; its methods run on a WebView
        // background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "minebex");

        try {
            // Mixed-content mode exists only from API 21; the User-Agent gets a Hybrid and ShopApp
            // marker with the app version so pages can detect the app, and a failure here is only
            // logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            s.setUserAgentString(s.getUserAgentString() + String.format(" Hybrid/1.0.1 ShopApp/%s (Android)", DeviceInfo2.getVersionName(this)));
        } catch (Exception e) {
            e.printStackTrace();
            com.minebex.log.Logger.getLogger("WebInfo").d("can not set UA : " + e.getMessage());
        }

        // Progress, titles, file choosers and console errors go through MineBexWebChromeClient;
        // routing, caching and errors go through MyWebViewClient.
        webView.setWebChromeClient(new MineBexWebChromeClient());
        webViewClient = new MyWebViewClient(url);
        webView.setWebViewClient(webViewClient);
        // A pull-down refreshes the title from the page if no logo or fixed title is shown, then
        // reloads the current URL with a fixed past If-Modified-Since header so the server returns
        // fresh content instead of a not-modified reply.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    String webTitle = webView.getTitle();
                    if (!TextUtils.isEmpty(webTitle) && mLogoView == null && !titleFixed) {
                        setCenterTitle(webTitle);
                    }
                    Map<String, String> customHeader = new HashMap<>();
                    customHeader.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
                    webView.loadUrl(webView.getUrl(), customHeader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });

        // The scroll listener is registered with an empty body, so scroll changes have no effect
        // here.
        registerForContextMenu(webView);
        ((PullToRefreshWebView.ScrollChangedListenableWebView) webView)
                .setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged(int t, int oldt) {
                    }
                });

        // Cached here for handleUrlLoading, which routes every later navigation.
        urlRouter = UrlRouter.getInstance();

        boolean yes = false;
        if (url == null || !url.startsWith("file://")) {
            if (UrlRouter.getInstance().route(url, this, webView, new Handler())) {
                finish();
                yes = true;
            }
        }

        // With no URL the screen closes through IntentHelper; otherwise inline HTML takes priority
        // over the URL, and the HTML is loaded with a null base URL.
        if (!yes) {
            if (url == null) {
                IntentHelper.finishWebViewActivity(this);
            } else {
                Logger.error("webview", "originalUrl: " + url);
                if (!TextUtils.isEmpty(htmlData)) {
                    webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
                } else {
                    webView.loadUrl(url);
                }
            }
        }
        // Registers for ShareResultEvent and user-info events; onDestroy unregisters only if this
        // is still registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    // Routes navigation, serves files from the local web cache, tracks load state for the share
    // and refresh logic, and reports errors to H5Monitor.
    class MyWebViewClient extends WebViewClient {
        /**
         * Becomes true after the first onPageFinished; together with finishOnBack, later
         * navigations to other URLs then open in a new HybridActivity.
         */
        private boolean finished;
        /**
         * Start times keyed by URL; an entry is added in onPageStarted and removed when that URL
         * fails in the legacy onReceivedError.
         */
        private HashMap<String, Long> pageStarted = new HashMap<>();

        MyWebViewClient(String finalUrl) {
        }

        /**
         * Decision order: native routing or a non-web scheme consumes the URL; the finishOnBack
         * rule may push a new screen; otherwise the URL is checked against the blacklist and the
         * WebView loads it itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the router or the scheme check takes the URL, urlOverridden is recorded for
            // onPageFinished's blank-body check, and if the previous page matched the special
            // domain the screen stops loading and closes.
            if (handleUrlLoading(view, url)) {
                urlOverridden = true;
                if (isTbeibeiPage) {
                    webView.stopLoading();
                    finish();
                }
                return true;
            } else {
                urlOverridden = false;
            }
            // Leaving the special domain for any other http URL clears the flag; the contains
            // check keeps the flag set while still on that domain.
            if (url != null && !url.contains("t.shop.example") && url.startsWith("http")) {
                isTbeibeiPage = false;
            }
            // Uses the outer url field, not the parameter, so only navigation away from the
            // initial address opens a HybridActivity with a close button.
            if (finishOnBack && finished && !url.equals(WebViewActivity.this.url)) {
                Intent intent = new Intent(WebViewActivity.this, HybridActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("showCloseButton", true);
                IntentHelper.startActivity(WebViewActivity.this, intent);
                return true;
            }
            // The current page is paused in H5Monitor before the next page starts.
            checkAndReportInValidH5Url(url);
            H5Monitor.getInstance().pausePage(view.getUrl());
            return super.shouldOverrideUrlLoading(view, url);
        }

        // 命中黑名单域名的url需要上报
        private void checkAndReportInValidH5Url(String url) {
            // Substring match, so the blacklisted URL is reported once per navigation even if
            // several entries match; any exception is swallowed so a reporting failure does not
            // block navigation.
            try {
                if (h5Domains == null || h5Domains.length == 0) {
                    return;
                }
                boolean isValidUrl = true;
                for (String h5Url : h5Domains) {
                    if (url.contains(h5Url)) {
                        isValidUrl = false;
                        break;
                    }
                }
                if (!isValidUrl) {
                    reportInValidH5Url(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the URL together with the screen's starting URL and title, so the analytics event
         * shows where the blacklisted link was reached from.
         */
        private void reportInValidH5Url(String url) {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("url", url);
            eventMap.put("originalUrl", WebViewActivity.this.url);
            eventMap.put("title", title);
            AnalyseManager.getAnalyser().trackEventWithLocation("perf_invalid_h5", eventMap, "big_data_2");
        }

        /**
         * Runs off the UI thread for every resource. With caching on, the query string is stripped
         * (for example .../index.html?v=2 becomes .../index.html) and that key is looked up in
         * WebCacheUtils; a hit is answered from the local file.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String ufUrl = url;
            // Only the value 0 enables the lookup; any non-zero disable_cache extra makes every
            // request go to the network.
            if (cacheDisabled == 0) {
                FileInputStream is;
                long startTime = System.currentTimeMillis();
                if (url.contains("?")) {
                    ufUrl = url.substring(0, url.indexOf("?"));
                }
                String localCachePath = WebCacheUtils.getCachedFilePath(ufUrl);
                AppConfig config = ConfigManager.getInstance().getConfig(AppConfig.class);
                if (!TextUtils.isEmpty(localCachePath)) {
                    // The MIME type is taken from the full URL, while the file path comes from the
                    // stripped key.
                    String type = WebCacheUtils.getMimeType(url);
                    String filePath = localCachePath.replace("file://", "");
                    // A cache entry whose file has been deleted returns null, so the WebView
                    // fetches the resource from the network.
                    if (!new File(filePath).exists()) {
                        return null;
                    }
                    is = FileUtils.openFile(filePath);
                    WebResourceResponse response = new WebResourceResponse(type, "UTF-8", is);

                    // Sets progress to 10000 through message 200 after 300 ms so the bar completes
                    // for cached pages.
                    Message msg = Message.obtain();
                    msg.arg1 = 10000;
                    msg.what = 200;
                    mNLHandler.sendMessageDelayed(msg, 300);
                    // When perf logging is on, cache hits for .html, .js or .css are logged with
                    // the manifest version, the per-file package version if listed, and the lookup
                    // time; misses are logged with cache set to 0.
                    if (config != null && config.perfApdLogEnable == 1
                            && (ufUrl.contains(".html")
                            || ufUrl.contains(".js") || ufUrl.contains(".css"))) {
                        Map<String, Object> b = new HashMap<>();
                        b.put("url", ufUrl);
                        b.put("version", HybridCache.getManifest().getString("version"));
                        com.alibaba.fastjson.JSONObject info = HybridCache.getManifest().getJSONObject(ufUrl);
                        if (info != null) {
                            b.put("package_version", info.getString("version"));
                        }
                        b.put("cache", 1);
                        b.put("time", System.currentTimeMillis() - startTime);
                        AnalyseManager.getInstance().trackEventWithLocation("perf_apd_performance", b, "big_data_2");
                    }
                    return response;
                } else if (config != null && config.perfApdLogEnable == 1
                        && (ufUrl.contains(".html")
                        || ufUrl.contains(".js") || ufUrl.contains(".css"))) {
                    Map<String, Object> b = new HashMap<>();
                    b.put("url", url);
                    b.put("cache", 0);
                    AnalyseManager.getInstance().trackEventWithLocation("perf_apd_performance", b, "big_data_2");
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The legacy error callback ends the load state and runs onPageLoaded so the refresh
         * spinner stops and blank-page counting continues even on failure.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageStarted.remove(failingUrl);
            pageLoading = false;
            onPageLoaded(view, failingUrl);
            invalidateOptionsMenu();

            H5Monitor.getInstance().setError(failingUrl, errorCode, description);
        }

        /**
         * 对网络请求的错误进行回调，在API>=23的系统中只有当请求为主资源时才会进行回调
         *
         * @param view    view
         * @param request resourceRequest
         * @param error   resourceError
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // From API 23 the newer callbacks are reported for main-frame loads; monitor failures
            // are ignored so they never break page loading.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    H5Monitor.getInstance().setError(view.getUrl(), error.getErrorCode(), "https error " + error.getDescription());
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * 对网络请求返回的Response进行回调，在API>=23的系统中只有当请求为主资源时才会进行回调
         *
         * @param view     view
         * @param request  resourceRequest
         * @param response webResouceResponse
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(view, request, response);
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    H5Monitor.getInstance().setError(view.getUrl(), response.getStatusCode(), "https error " + response.getReasonPhrase());
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * When the HttpsDebugUtils check is on the load proceeds; otherwise, and when the check
         * throws, the superclass handling applies. The error is sent to H5Monitor in every case.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            try {
                if (HttpsDebugUtils.isCharlesHttpsEnabled()) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedSslError(view, handler, error);
            }
            try {
                H5Monitor.getInstance().setError(view.getUrl(), error.getPrimaryError(), "https error " + error.getUrl());
            } catch (Throwable t) {
            }
        }

        /**
         * Marks a load as started: it records timing, can show the overlay, sets the
         * special-domain flag from the previous URL, starts monitoring, and arms a 3-second
         * timeout.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            pageStarted.put(url, System.currentTimeMillis());

            // A page opts into the native loading overlay by including bloading=1 in its URL.
            if (url.contains("bloading=1")) {
                showLoading("");
            }

            // lastUrl is still the previous page here because recordUrlChange runs below; so
            // isTbeibeiPage means the page being left is on the special domain.
            if (WebViewActivity.this.lastUrl != null && WebViewActivity.this.lastUrl.contains("t.shop.example")) {
                WebViewActivity.this.isTbeibeiPage = true;
            } else {
                WebViewActivity.this.isTbeibeiPage = false;
            }
            H5Monitor.getInstance().startPage(url, startTime);
            recordUrlChange(url);

            super.onPageStarted(view, url, favicon);
            pageLoading = true;


            // Message 1200 clears pageLoading and ends the refresh spinner after 3 s even if
            // onPageFinished never arrives.
            Message msg = Message.obtain();
            msg.what = 1200;
            mNLHandler.sendMessageDelayed(msg, 3000);
        }

        /**
         * Besides ending the load state, it checks the page for an empty body.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded(view, url);
            // The check is skipped only when the previous page was on the special domain and the
            // last navigation was consumed by routing; otherwise an empty body calls the bridge's
            // reloadWithoutCache.
            if (!isTbeibeiPage || !urlOverridden) {
                view.loadUrl("javascript:(function(){if(document.body.innerHTML.length == 0) {minebex.reloadWithoutCache();}})()");
            }
            pageLoading = false;
            invalidateOptionsMenu();
            finished = true;
        }
    }

    // Consecutive about:blank finishes; onPageLoaded closes the screen on the third.
    private int blankPageCount = 0;
    private int retryDelayLevel = 2;
    private int maxRetryLevel = 3;

    // Common end-of-load work for both success and the legacy error path: it marks the end in
    // H5Monitor and completes any pull-to-refresh.
    protected void onPageLoaded(WebView webView, String finishedUrl) {
        H5Monitor.getInstance().markLoadEnd(finishedUrl);
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        // Only a URL-driven page counts: three about:blank finishes in a row, with no inline HTML,
        // stop loading and finish the screen; any other URL resets the count.
        if ("about:blank".equals(finishedUrl) && TextUtils.isEmpty(htmlData)) {
            ++blankPageCount;
            if (blankPageCount >= 3) {
                blankPageCount = 0;
                WebViewActivity.this.webView.stopLoading();
                finish();
            }
        } else {
            blankPageCount = 0;
        }
    }

    // Builds the accelerometer listener only once; registering and unregistering it are handled by
    // mainHandler, onPause, onResume, the listener itself after a shake, and onDestroy.
    private void registerShakeListener() {
        if (sensorListener == null) {
            sensorListener = new SensorEventListener() {

                // 我们摇晃设备的时候，会改变加速器传感器监听器获取到的加速度值。我们需要监听这些值，并创建一些临界值来保证能够检测到摇晃事件。
                private long lastShakeMillis = 0; // 触发最后一次摇晃事件的时间
                // Compared with the scaled speed computed below.
                private static final int FORCE_THRESHOLD = 950; // 摇晃速度临界值
                private float prevX = 0;
                private float prevY = 0;
                private float prevZ = 0;
                private float x;
                private float y;
                private float z;

                // Samples closer than 100 ms to the last accepted one are ignored, so interval is
                // always above 100 and the division cannot be by zero.
                private long lastSampleTime;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    float[] v = event.values;
                    int type = event.sensor.getType();
                    Logger.debug("shake", "type :" + type);


                    // The z axis uses its absolute value, so gravity on a face-up or face-down
                    // device adds the same positive amount.
                    if (type == Sensor.TYPE_ACCELEROMETER) {
                        long secondTime = System.currentTimeMillis();
                        long interval = secondTime - lastSampleTime;
                        if (interval > 100) {
                            lastSampleTime = secondTime;
                            // x轴，y轴，z轴上的加速度
                            x = event.values[0];
                            y = event.values[1];
                            z = Math.abs(v[2]);

                            long shakeMillis = 0L;
                            float speed = 0;
                            // The first sample only seeds the previous values (prevX starts at 0).
                            // Example: a change of 12 in x+y+z over 120 ms gives 10000*12/120 =
                            // 1000, above 950, so it counts as a shake.
                            if (prevX != 0) {
                                speed = 10000 * (Math.abs(x + y + z - prevX - prevY - prevZ) / interval);
                            }

                            if (speed > FORCE_THRESHOLD) {
                                shakeMillis = secondTime - lastShakeMillis;
                                // Shakes less than 1 s apart are ignored; a shake that passes both
                                // checks fires once and disarms the listener.
                                if (shakeMillis > 1000) {

                                    lastShakeMillis = secondTime;
                                    // 摇晃检测到的时间
                                    if (!paused) {
                                        // Vibrates for 200 ms; the ringtone below is created on
                                        // every shake and plays only when isShakeSoundEnabled
                                        // allows it, and failures are ignored.
                                        Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                        v1.vibrate(200);
                                    }

                                    try {
                                        MediaPlayer mp = MediaPlayer.create(WebViewActivity.this, R.raw.hangout_ringtone);
                                        if (mp != null && isShakeSoundEnabled()) {
                                            mp.start();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // The listener unregisters itself and clears sensorRegistered
                                    // so onResume does not restart it; a page must call
                                    // shakeListen again for the next shake.
                                    sensorRegistered = false;
                                    sensorManager.unregisterListener(sensorListener);
                                    // Calls the page callback by name with no arguments.
                                    String stateurl = String.format("javascript:%s()", shakeCallback);
                                    webView.loadUrl(stateurl);
                                }
                            }

                            prevX = x;
                            prevY = y;
                            prevZ = z;
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
        }
    }

    // Activity message codes: 200 sets the progress bar, 1000 is the share-config timeout that
    // opens the dialog with current data, and 1200 is the 3-second load timeout.
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 is the value passed to setSupportProgress; shouldInterceptRequest sends 10000, and
        // failures are logged.
        if (msg.what == 200) {// 显示进度
            try {
                setSupportProgress(msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 1000) {// 等待分享信息返回后显示分享弹窗
            // Skipped during finishing so a late timeout does not open a dialog on a closing
            // screen; a non-zero mode returned by showShareDialog means sharing starts at once.
            if (isFinishing()) {
                return;
            }

            int mode = showShareDialog(WebViewActivity.this, sharePlatform);
            if (mode != 0) {
                shareWithPlatform(mode);
            }
        } else if (msg.what == 1200) {
            // Only clears a load still in progress, so a page that already finished is not
            // affected.
            if (pageLoading) {
                pageLoading = false;
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
        }
    }

    // Stops shake sensing while in the background; sensorRegistered is kept, so onResume can
    // restart a shake that has not fired.
    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        // PauseCallback listeners are notified in registration order.
        if (hybridListeners != null) {
            for (HybridCallback2 listener : hybridListeners) {
                if (listener instanceof HybridCallback2.PauseCallback) {
                    ((HybridCallback2.PauseCallback) listener).onPause(this);
                }
            }
        }
        // freeMemory is called by reflection, and a lookup or call failure is ignored.
        try {
            Method method = WebView.class.getMethod("freeMemory");
            method.invoke(webView);
        } catch (Exception e) {
        }
        if (webView != null) {
            H5Monitor.getInstance().pausePage(webView.getUrl());
        }
    }


    // Most recent listener first: any CloseCallback returning false consumes the back press and
    // stops the walk; if all allow it, the screen either closes the whole WebView stack or steps
    // back in history.
    @Override
    public void onBackPressed() {
        if (hybridListeners != null && !hybridListeners.isEmpty()) { //后来注册的优先级更高
            for (int i = hybridListeners.size() - 1; i >= 0; i--) {
                HybridCallback2 listener = hybridListeners.get(i);
                if (listener instanceof HybridCallback2.CloseCallback) {
                    boolean ret = ((HybridCallback2.CloseCallback) listener).onClose(this);
                    if (!ret) {
                        return;
                    }
                }
            }
        }
        // Closes every WebView screen only when both finishOnBack and showCloseButton are set.
        if (finishOnBack && showCloseButton) {
            IntentHelper.finishAllWebViewActivities(this);
        } else {
            goBackOrExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Drives the progress bar, title and share defaults from page events, handles file choosers,
    // and reports console errors.
    public class MineBexWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown while progress is below 100 and hidden at 100 or more.
            if (newProgress < 100) {
                if (loadingProgressBar.getVisibility() == View.GONE)
                    loadingProgressBar.setVisibility(View.VISIBLE);
            }
            loadingProgressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                loadingProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (isAlertSuppressed()) {
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * The page title replaces the bar title unless it is fixed or the page came from inline
         * HTML.
         */
        @Override
        public void onReceivedTitle(WebView view, String t) {
            if (!titleFixed && TextUtils.isEmpty(htmlData)) {
                setCenterTitle(t);
            }
            // Share link and description follow the page; with no URL, all three share fields are
            // cleared so stale content is not shared.
            if (view.getUrl() != null) {
                shareLink = view.getUrl();
                shareDesc = t;
            } else {
                shareLink = "";
                shareDesc = "";
                shareImage = "";
            }
            super.onReceivedTitle(view, t);
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            fileCallback = filePathCallback;
            if ((TextUtils.equals(acceptType, "video/*"))) {
                WebViewCameraPermissions.requestCameraThenRunSecondary(WebViewActivity.this, WebViewActivity.this);
            } else {
                WebViewActivity.this.showImageChooser(WebViewActivity.this);
            }
        }

        /**
         * Both overloads pass their work to the two-argument form, and the capture hint is
         * ignored.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            openFileChooser(filePathCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            openFileChooser(filePathCallback, acceptType);
        }

        /**
         * On API 21+ the chooser is always taken over by returning true, so the stored
         * fileCallbackLollipop must later receive a value.
         */
        @Override
        @RequiresApi(api = 21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Only the first accept type is used; an empty list falls back to the image chooser.
            String acceptType = "";
            if(fileChooserParams.getAcceptTypes().length>0)
                acceptType = fileChooserParams.getAcceptTypes()[0];
            openFileChooserAndroid5(filePathCallback, acceptType);
            return true;
        }

        /**
         * Same decision as the older openFileChooser, but the array callback is stored.
         */
        public void openFileChooserAndroid5(ValueCallback<Uri[]> filePathCallback, String acceptType) {
            fileCallbackLollipop = filePathCallback;
            if ((TextUtils.equals(acceptType, "video/*"))) {
                WebViewCameraPermissions.requestCameraThenRunSecondary(WebViewActivity.this, WebViewActivity.this);
            } else {
                WebViewActivity.this.showImageChooser(WebViewActivity.this);
            }
        }

        /**
         * ERROR-level console messages are reported with their source and text unless
         * h5ConsoleErrorDisable is set in AppConfig.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            boolean h5ConsoleErrorDisable = false;
            if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(AppConfig.class) != null) {
                h5ConsoleErrorDisable = ConfigManager.getInstance().getConfig(AppConfig.class).h5ConsoleErrorDisable;
            }
            if (!h5ConsoleErrorDisable && consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                Map<String, Object> data = new HashMap<>();
                data.put("url", consoleMessage.sourceId());
                data.put("message", consoleMessage.message());
                com.minebex.log.Logger.getLogger("WebInfo").report(data);
            }
            // Returning false leaves the WebView's default console handling in place.
            return false;
        }
    }

    // Callers must have stored fileCallback or fileCallbackLollipop first; the dialog cannot be
    // dismissed without a choice, so every path either starts a request or answers the callbacks
    // with null.
    public final void showImageChooser(final Activity activity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("选择图片");
        // Cancel answers any pending callback with null so the page's chooser is released.
        alert.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                if (fileCallbackLollipop != null) {
                    fileCallbackLollipop.onReceiveValue(null);
                    fileCallbackLollipop = null;
                }
            }
        });
        // Camera goes through the permission helper first; the gallery uses ACTION_PICK on
        // external images with request code 200, which onActivityResult sends on to
        // ImageCheckActivity.
        alert.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        WebViewCameraPermissions.requestCameraThenRunPrimary(WebViewActivity.this, activity);
                        break;
                    case 1:
                        Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
                        imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        IntentHelper.startActivityForResult(activity, imageIntent, 200);
                        break;
                }
            }
        });
        // Not cancelable, so Back cannot close the dialog and leave a callback unanswered.
        alert.setCancelable(false);
        alert.create().show();
    }

    // The photo is written to upload.jpg in TEMP_IMAGE_DIR through CommonFileProvider; result code
    // 100 then goes to the compress branch of onActivityResult.
    static void openCamera(final Activity activity) {
        Intent imageCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = CommonFileProvider.getUriForFile(activity, new File(Consts.TEMP_IMAGE_DIR, "upload.jpg"));
        imageCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        IntentHelper.startActivityForResult(activity, imageCameraIntent, 100);
    }

    // Video quality 1 asks for high quality; result code 101 returns the captured Uri directly to
    // the page.
    static void openVideoCapture(final Activity activity) {
        Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        PageNavigator.startActivityForResultSafely(activity, videoIntent, 101);
    }

    // Both methods show the same camera permission dialog.
    final void requestCameraPermission() {
        PermissionDialogHelper.showPermissionDialog(this, R.string.string_permission_camera, false, null);
    }

    final void requestCameraPermissionRetry() {
        PermissionDialogHelper.showPermissionDialog(this, R.string.string_permission_camera, false, null);
    }

    // Listeners see every result first. Then the codes are handled: 200 (gallery) goes to
    // ImageCheckActivity, 300 (checked image) and 100 (camera) are compressed and returned, and
    // 101 (video) is returned as is.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (hybridListeners != null) {
            for (HybridCallback2 listener : hybridListeners) {
                if (listener instanceof HybridCallback2.ActivityResultCallback) {
                    ((HybridCallback2.ActivityResultCallback) listener).onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
        // A cancelled or failed activity answers any pending chooser with null.
        if (resultCode != RESULT_OK) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            if (fileCallbackLollipop != null) {
                fileCallbackLollipop.onReceiveValue(null);
                fileCallbackLollipop = null;
            }
            return;
        }
        // A gallery pick is not returned yet; its Uri is sent to ImageCheckActivity, whose result
        // comes back as code 300.
        if (requestCode == 200) {
            Intent i = new Intent(this, ImageCheckActivity.class);
            i.setData(Uri.parse(intent.getDataString()));
            IntentHelper.startActivityForResult(this, i, 300);
        } else if (requestCode == 101) {
            // Video returns the result Uri; the array callback gets an empty array instead of null
            // when there is none.
            Uri result = null == intent ? null : intent.getData();
            if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;

            }
            if (fileCallbackLollipop != null) {
                if (result != null) {
                    fileCallbackLollipop.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallbackLollipop.onReceiveValue(new Uri[]{});
                }
                fileCallbackLollipop = null;
            }
        } else {
            try {
                String filename = Consts.TEMP_IMAGE_DIR + "upload.jpg";
                // Code 300 compresses the checked image into upload.jpg; any other code, such as
                // 100, compresses the camera's upload.jpg into upload2.jpg and returns that file.
                if (requestCode == 300) {
                    BitmapUtils2.compressAndSave(this, intent.getDataString(), filename, true);
                } else {
                    String filename2 = Consts.TEMP_IMAGE_DIR + "upload2.jpg";
                    BitmapUtils2.compressAndSave(this, filename, filename2, false);
                    filename = filename2;
                }

                Uri result = Uri.fromFile(new File(filename));
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
                if (fileCallbackLollipop != null) {
                    if (result != null) {
                        fileCallbackLollipop.onReceiveValue(new Uri[]{result});
                    } else {
                        fileCallbackLollipop.onReceiveValue(new Uri[]{});
                    }
                    fileCallbackLollipop = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any compression or file failure still answers the callbacks with null so the
                // page does not wait forever.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                if (fileCallbackLollipop != null) {
                    fileCallbackLollipop.onReceiveValue(null);
                    fileCallbackLollipop = null;
                }
            }
        }
    }

    // Listeners are notified before the camera permission helper acts on the result.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hybridListeners != null) {
            for (HybridCallback2 listener : hybridListeners) {
                if (listener instanceof HybridCallback2.PermissionCallback) {
                    ((HybridCallback2.PermissionCallback) listener).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
        WebViewCameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Whether javascript alerts are suppressed.
     */
    protected static boolean isAlertSuppressed() {
        return false;
    }

    // Restarts shake sensing only for an armed shake that has not yet fired.
    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if (sensorRegistered && sensorManager != null && sensor != null) {
            boolean s = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            if (!s) {
                ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
            }
        }

        if (hybridListeners != null) {
            for (HybridCallback2 listener : hybridListeners) {
                if (listener instanceof HybridCallback2.ResumeCallback) {
                    ((HybridCallback2.ResumeCallback) listener).onResume(this);
                }
            }
        }
        if (webView != null) {
            H5Monitor.getInstance().resumePage(webView.getUrl());
        }

    }

    // Only http(s) URLs that differ from lastUrl are recorded; H5Monitor receives the new and
    // previous URLs, and lastUrl then advances.
    void recordUrlChange(String url) {
        if (url.startsWith("http") && !TextUtils.equals(lastUrl, url)) {
            Map<String, String> data = new HashMap<>();
            if (!TextUtils.isEmpty(lastUrl)) {
                try {
                    data.put("last_url", URLEncoder.encode(lastUrl, "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            try {
                data.put("url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            H5Monitor.getInstance().setLastUrl(url, lastUrl);
            lastUrl = url;
        }
    }

    /**
     * 先交给路由处理，非http、ftp、file、data协议的url不在webview中加载
     */
    protected boolean handleUrlLoading(WebView webView, final String url) {
        String ufUrl = url;
        recordUrlChange(ufUrl);

        // Router first: a URL it handles is consumed, and its messages go to messageHandler. For
        // example, a tel: link that the router does not handle is still consumed because its
        // scheme is not in the list, so it is never loaded.
        if (urlRouter.route(ufUrl, this, WebViewActivity.this.webView, WebViewActivity.this.messageHandler)) {
            return true;
        } else {
            if (ufUrl.startsWith("http://") || ufUrl.startsWith("https://") || ufUrl.startsWith("ftp://")
                    || ufUrl.startsWith("ftps://") || ufUrl.startsWith("file://") || ufUrl.startsWith("data://")) {
                return false;
            } else {
                return true;
            }
        }
    }

    // A new intent reloads this screen only when it carries both url and title; history is cleared
    // so Back does not return to the old page.
    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);

        String url = i.getStringExtra("url");
        String title = i.getStringExtra("title");
        if (url != null && title != null) {
            webView.clearHistory();
            if (!titleFixed) {
                setCenterTitle(title);
                removeCenterLogo();
            }
            url = WebCacheUtils.toHttps(url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onShareDialogClick(int mode) {
        shareWithPlatform(mode);
        super.onShareDialogClick(mode);
    }

    // Fills gaps before sharing: an empty link uses the WebView URL, an empty description uses the
    // summary string, and an empty title uses that description.
    private void shareWithPlatform(int mode) {

        if (TextUtils.isEmpty(shareLink))
            shareLink = webView.getUrl();
        String t = shareDesc;
        if (TextUtils.isEmpty(t))
            t = getString(R.string.summary);
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = t;
        }
        // A non-zero itemId adds item_id and share_type 0 parameters to the share call.
        if (itemId != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("item_id", "" + itemId);
            params.put("share_type", "0");
            shareToPlatform(mode, t, shareLink, shareImage, shareTitle, null, itemId, null, null, false, params);
        } else {
            shareToPlatform(mode, t, shareLink, shareImage, shareTitle, null, 0);
        }
    }

    // Methods page scripts call on the bridge object; they run on a WebView thread, so UI work is
    // posted with runOnUiThread or a handler.
    protected final class JsBridge {

        private WebViewActivity getActivity() {
            return WebViewActivity.this;
        }

        /**
         * Reloads the current URL with a fixed past If-Modified-Since header to bypass the cache;
         * onPageFinished calls it when the body is empty.
         */
        @JavascriptInterface
        public void reloadWithoutCache() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Map<String, String> customHeader = new HashMap<>();
                    customHeader.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
                    try {
                        getActivity().webView.loadUrl(getActivity().webView.getUrl(), customHeader);
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Stores the callback, resets the shake state, and passes registration to mainHandler on
         * the main thread.
         */
        @JavascriptInterface
        public void shakeListen(String callback) {
            shakeCallback = callback;
            Logger.error("WebViewActivity", "callback : " + shakeCallback);
            shakeX = 0;
            shakeY = 0;
            shakeZ = 0;
            lastShakeTime = 0;

            mainHandler.obtainMessage().sendToTarget();
        }

        /**
         * mid must be decimal integer text; the same value is sent as both mid and event_id to the
         * brand screen.
         */
        @JavascriptInterface
        public void martshow(String mid) {
            Intent intent = PageNavigator.createBrandIntent();
            intent.putExtra("mid", Integer.valueOf(mid));
            intent.putExtra("event_id", Integer.valueOf(mid));
            IntentHelper.startActivity(WebViewActivity.this, intent);
        }

        /**
         * Shows a busy-network toast and closes the screen.
         */
        @JavascriptInterface
        public void refresh() {

            Logger.debug("WebViewActivity", "stateurl :" + "refresh");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast("网络繁忙, 请关闭页面后重试");
                    getActivity().finish();
                }
            });
        }

        /**
         * Plays the success or failure sound and releases the player when it completes; other
         * states do nothing, and isShakeSoundEnabled decides whether it is audible.
         */
        @JavascriptInterface
        public void playSound(String state) {
            Logger.error("WebViewActivity", "stateurl :" + state);
            try {
                MediaPlayer mp;
                if (TextUtils.equals(state, "success")) {
                    mp = MediaPlayer.create(WebViewActivity.this, R.raw.shake_success);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mp != null) {
                                mp.release();
                            }
                        }
                    });
                    if (mp != null && isShakeSoundEnabled()) {
                        mp.start();
                    }
                    return;
                }

                if (TextUtils.equals(state, "failed")) {
                    mp = MediaPlayer.create(WebViewActivity.this, R.raw.shake_failed);

                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mp != null) {
                                mp.release();
                            }
                        }
                    });
                    if (mp != null && isShakeSoundEnabled()) {
                        mp.start();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Cancels a fetch that has not finished before starting a new one, so only the latest
         * result is saved.
         */
        @JavascriptInterface
        public void refreshUserInfo() {
            if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                userInfoTask.cancel(true);
            }
            userInfoTask = new UserInfoTask();
            AppUtils3.executeTask(userInfoTask);
        }

        /**
         * 获取分享内容
         */
        @JavascriptInterface
        public void getShareContent(String url, String desc, String img) {
            // Marks content as pushed and refreshes the menu; platform and title are cleared so
            // shareWithPlatform derives the title from desc.
            Logger.debug("WebViewActivity", "share  content:url :" + url + "\ndesc +" + desc + "  img : " + img);
            shareContentPending = true;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    invalidateOptionsMenu();
                }
            });

            shareDesc = desc;
            shareLink = url;
            shareImage = img;
            sharePlatform = null;
            shareTitle = null;
            // Starts loading the share image into a throwaway ImageView.
            ImageLoader.with(WebViewActivity.this).load(shareImage).into(new ImageView(WebViewActivity.this));
        }

        /**
         * 显示分享
         */
        @JavascriptInterface
        public void share() {
            // Sets hideRightButton and rebuilds the options menu on the UI thread.
            hideRightButton = true;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    invalidateOptionsMenu();
                }
            });
        }

        /**
         * Ignored for empty titles and when the title is fixed.
         */
        @JavascriptInterface
        public void changeTitle(final String newTitle) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!TextUtils.isEmpty(newTitle) && !titleFixed)
                        setCenterTitle(newTitle);
                }
            });
        }

        // 未登录状况下检查讲session返回给js
        @JavascriptInterface
        public void login(final String callback) {
            // With a session, the session JSON goes to the callback at once; without one, the
            // login screen opens and EventBus registration lets the user-info event finish the
            // handoff.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (UserSessionManager.hasSession()) {
                        try {
                            loginCallback = callback;
                            sendSessionToJs();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        loginCallback = callback;
                        IntentHelper.startActivity(WebViewActivity.this, PageNavigator.createLoginIntent(getActivity()));
                        // start login stuff
                        if (!EventBus.getDefault().isRegistered(getActivity())) {
                            EventBus.getDefault().register(getActivity());
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void getCouponBrand(String couponBrand, long gmt) {
            // 保存
            try {
                // The coupon gets the given end time and is saved; parse or save failures,
                // including a null parse result, are swallowed.
                CouponBrand couponBrand1 = GsonUtils.fromJsonSafely(couponBrand, CouponBrand.class);
                couponBrand1.mGmtEnd = gmt;
                CouponStorage.saveCoupon(AppGlobals.getApplication(), couponBrand1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Unknown tab names fall back to index 0.
         */
        @JavascriptInterface
        public void changeTab(final String tabName) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent i = new Intent(getActivity(), HomeActivity.class);
                    int tab = 0;
                    if (Consts.tabIndexMap.containsKey(tabName)) {
                        tab = Consts.tabIndexMap.get(tabName);
                    }
                    i.putExtra("tab", tab);
                    IntentHelper.startActivity(getActivity(), i);
                }
            });
        }

        /**
         * Opens any activity by fully qualified class name; an unknown name is ignored.
         */
        @JavascriptInterface
        public void startActivity(final String clsName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    try {
                        Class<?> activityClass = Class.forName(clsName);
                        intent = new Intent(getActivity(), activityClass);
                        getActivity().startActivity(intent);
                    } catch (ClassNotFoundException e) {
                    }
                }
            });
        }

        /**
         * Answer to the script run by onShareClick; it acts only while the 200 ms timeout (message
         * 1000) is pending, so a late answer is dropped.
         */
        @JavascriptInterface
        public void setShareContent(final String callback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNLHandler.hasMessages(1000)) {
                        if (isFinishing()) {
                            return;
                        }

                        try {
                            // title, desc, image and url are required, and a missing key throws
                            // before the timeout is removed, so the timeout then shares the
                            // previous content; platform and callback are optional.
                            JSONObject json = new JSONObject(callback);
                            String title = json.getString("title");
                            String desc = json.getString("desc");
                            String imgUrl = json.getString("image");
                            String url = json.getString("url");
                            String share = json.optString("platform");
                            String shareCallback = json.optString("callback");
                            mNLHandler.removeMessages(1000);

                            // 需要将标题同时传过来
                            shareTitle = title;
                            shareLink = url;
                            shareImage = imgUrl;
                            shareDesc = desc;
                            sharePlatform = share;
                            WebViewActivity.this.shareCallback = shareCallback;

                            int mode = showShareDialog(WebViewActivity.this, sharePlatform);

                            if (mode != 0) {
                                shareWithPlatform(mode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Replies to the callback with the version name of the installed package schemeStr, or an
         * empty string when that package is not installed.
         */
        @JavascriptInterface
        public void checkApp(String schemeStr, String callback) {
            String appVersionSrt = "";
            TextUtils.isEmpty(schemeStr);
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(schemeStr, PackageManager.GET_ACTIVITIES);
                appVersionSrt = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            String stateurl = String.format("javascript:%s('%s')", callback, appVersionSrt);
            webView.loadUrl(stateurl);
        }

        /**
         * Calls the callback with 1 when a session exists and 0 otherwise.
         */
        @JavascriptInterface
        public void checkLogin(String callback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (UserSessionManager.hasSession()) {
                        String stateurl = String.format("javascript:%s(%d)", callback, 1);
                        webView.loadUrl(stateurl);
                    } else {
                        String stateurl = String.format("javascript:%s(%d)", callback, 0);
                        webView.loadUrl(stateurl);
                    }
                }
            });
        }
    }

    // Does nothing without both a session and a callback. If the user info is not loaded yet, it
    // starts a login and waits for the user-info event, which calls this method again.
    private void sendSessionToJs() throws UnsupportedEncodingException {
        if (UserSessionManager.hasSession() && !TextUtils.isEmpty(loginCallback)) {
            // 以防万一
            if (UserSessionManager.getUserInfo() == null) {
                UserSessionManager.login();
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {
                // Builds the inner JSON fields by hand: session, ts, udid and uid, plus a sign
                // equal to the MD5 of the same values as a parameter string; the result is wrapped
                // in braces and passed as a quoted string argument.
                StringBuilder userInfo = new StringBuilder();
                RequestParams params = new RequestParams();
                String session = PreferenceUtils.getSecureString(this, "minebex_pref_session");
                userInfo.append("\"session\":\"").append(session).append("\"");
                params.addParam("session", session);
                long ts = TimeUtils.elapsedSince(0L);
                userInfo.append(",\"ts\":").append(ts);
                params.addParam("ts", String.valueOf(ts));

                String udId = DeviceInfo2.getUdid(AppGlobals.getApplication());
                userInfo.append(",\"udid\":\"").append(udId).append("\"");
                params.addParam("udid", udId);

                int uid = 0;
                if (UserSessionManager.getUserInfo() != null) {
                    uid = UserSessionManager.getUserInfo().mUId;
                }
                userInfo.append(",\"uid\":\"").append(uid).append("\"");
                params.addParam("uid", String.valueOf(uid));

                String sign = SecurityUtils.md5(params.toParamString(true), true);
                userInfo.append(",\"sign\":\"").append(sign).append("\"");

                if (webView != null) {
                    webView.loadUrl(String.format("javascript:%s('%s')", loginCallback, "{" + userInfo.toString() + "}"));
                }
            }
        }
    }

    // Deletes the temp image files on a background executor, then releases the WebView, handlers,
    // sensor, task, EventBus and listeners before the superclass runs.
    @Override
    public void onDestroy() {
        // 删除所有缓存文件
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(Consts.TEMP_IMAGE_DIR);
                    if (dir.exists()) {
                        File[] files = dir.listFiles();
                        for (File f : files) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Must run before webView is set to null because the id is read from the view's tag.
        if (webView != null) {
            CommunicationManager.getInstance().unregister((String) webView.getTag(R.string.communication_web_id_key));
        }

        webViewHelper.destroy();
        webViewHelper = null;

        webView = null;

        // Removes every message code either handler uses so no delayed message runs after
        // destruction.
        mNLHandler.removeMessages(200);
        mNLHandler.removeMessages(1000);
        mNLHandler.removeMessages(1200);
        messageHandler.removeMessages(0);
        messageHandler.removeMessages(1000);
        messageHandler.removeMessages(2000);
        messageHandler.removeMessages(3000);

        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        sensorManager = null;
        // A running user-info fetch is cancelled so it does not save results after the screen is
        // gone.
        if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            userInfoTask.cancel(true);
            userInfoTask = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (hybridListeners != null) {
            hybridListeners.clear();
        }
        super.onDestroy();
    }

    // Fetches user info off the UI thread and saves it on the main thread; failures return null
    // and nothing is saved.
    public final class UserInfoTask extends AsyncTask {
        private WebViewActivity activity = WebViewActivity.this;

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchUserInfo();
        }

        @Override
        protected final void onPostExecute(Object o) {
            MinebexUserInfo result = (MinebexUserInfo) o;
            if (result != null) {
                UserSessionManager.saveUserInfo(result);
            }
        }

        private MinebexUserInfo fetchUserInfo() {
            try {
                GetUserInfoRequest request = new GetUserInfoRequest();
                MinebexUserInfo result = request.execute();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // The preference setting_shake_music being true turns sounds off; when it is missing, sounds
    // are on.
    public final boolean isShakeSoundEnabled() {
        return !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_shake_music", false);
    }

    // A successful share (code 0) calls the page's share callback after 100 ms and tells
    // ShareCallback listeners.
    public void onEventMainThread(ShareResultEvent event) {
        if (event.code == 0) {
            if (webView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(shareCallback)) {
                            webView.loadUrl("javascript:" + shareCallback);
                        }
                    }
                }, 100);
            }
            if (hybridListeners != null) {
                for (HybridCallback2 listener : hybridListeners) {
                    if (listener instanceof HybridCallback2.ShareCallback) {
                        ((HybridCallback2.ShareCallback) listener).shareSuccess(true);
                    }
                }
            }
        }
    }

    // Arrives after a login started by sendSessionToJs, login or message 1000; this unregisters
    // from EventBus and retries the session handoff.
    public void onEventMainThread(MinebexUserInfo minebexUserInfo) {
        EventBus.getDefault().unregister(this);
        try {
            sendSessionToJs();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // Messages posted by UrlRouter for routed URLs: 0 carries share params and opens the dialog,
    // 1000 carries a login callback, 2000 a new title, and 3000 the hideRightButton flag.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (isFinishing()) {
                    return;
                }
                // Replaces all share fields with the scheme's values, then behaves like the share
                // timeout: a non-zero mode shares at once.
                MinebexSchemeHandler.ShareParams shareData = (MinebexSchemeHandler.ShareParams) msg.obj;
                shareDesc = shareData.description;
                shareTitle = shareData.title;
                shareLink = shareData.url;
                shareImage = shareData.largeImage;
                sharePlatform = shareData.platform;
                shareCallback = shareData.callback;

                int mode = showShareDialog(WebViewActivity.this, sharePlatform);

                if (mode != 0) {
                    shareWithPlatform(mode);
                }
            } else if (msg.what == 1000) {
                // Same flow as the bridge login: send the session now, or open login and wait for
                // the user-info event.
                String callback = (String) msg.obj;
                loginCallback = callback;
                if (UserSessionManager.hasSession()) {
                    try {
                        sendSessionToJs();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    IntentHelper.startActivity(WebViewActivity.this, PageNavigator.createLoginIntent(WebViewActivity.this));
                    // start login stuff
                    if (!EventBus.getDefault().isRegistered(WebViewActivity.this)) {
                        EventBus.getDefault().register(WebViewActivity.this);
                    }
                }
            } else if (msg.what == 2000) {
                String newTitle = (String) msg.obj;
                if (!TextUtils.isEmpty(newTitle) && !titleFixed)
                    setCenterTitle(newTitle);
            } else if (msg.what == 3000) {
                // Sets hideRightButton from msg.obj and rebuilds the menu.
                hideRightButton = (Boolean) msg.obj;
                invalidateOptionsMenu();
            }
        }
    };

    /**
     * Hide a given keyboard.
     */
    private static void hideKeyboard(Activity context) {
        if (context != null && context.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        context.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    // Toolbar version of onBackPressed; it hides the keyboard first and then applies the same
    // listener chain and exit rule.
    public final void handleBackPress() {
        hideKeyboard(this);
        if (hybridListeners != null && !hybridListeners.isEmpty()) { //后来注册的优先级更高
            for (int i = hybridListeners.size() - 1; i >= 0; i--) {
                HybridCallback2 listener = hybridListeners.get(i);
                if (listener instanceof HybridCallback2.CloseCallback) {
                    boolean ret = ((HybridCallback2.CloseCallback) listener).onClose(this);
                    if (!ret) {
                        return;
                    }
                }
            }
        }

        if (finishOnBack && showCloseButton) {
            IntentHelper.finishAllWebViewActivities(this);
        } else {
            goBackOrExit();
        }
    }

    // Steps back in WebView history and resumes monitoring the revealed URL; with no history it
    // closes the screen and sends all H5Monitor data.
    protected void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
            H5Monitor.getInstance().resumePage(webView.getUrl());
        } else {
            IntentHelper.finishWebViewActivity(this);
            H5Monitor.getInstance().reportAll();
        }
    }

}
