/*
 * Shows a web page in a pull-to-refresh WebView and connects the page to native features: sharing,
 * login, image upload, app checks, tab switching and shake detection. The page URL comes from the
 * "api_url" argument after WebCacheUtils.toHttps. Every navigation passes through MyWebViewClient
 * into shouldOverrideUrlLoading, where UrlRouter can claim the URL and URLs that fail validUrl are
 * blocked. Page script calls JsBridge, which moves work to the UI thread or posts to hookHandler
 * and handler. Results go back to the page by loading "javascript:" URLs. The share fields,
 * mUploadMessage and the shake state are shared between these callbacks, and EventBus delivers the
 * login and share results.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.module.hybird.WebCacheUtils;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.HideTopBack;
import com.valsaro.minebex.model.HideTopBar;
import com.valsaro.minebex.model.ShowTopBack;
import com.valsaro.minebex.model.ShowTopBar;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.valsaro.minebex.model.WebViewShareInfo;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import com.minebex.common.share.model.ShareResultEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the show-top listener of its PullToRefreshWebView only when hosted by HomeActivity,
 * which onCreateView checks.
 */
public class WebViewFragment extends BaseFragment implements PullToRefreshBase.OnShowTopListener {

    /**
     * Used only by the logging in getShareContent; the other log calls pass their own tag.
     */
    private final String TAG = "WebViewActivity";
    protected WebView webView;
    protected String title;
    protected BroadcastReceiver mReceiver;
    /**
     * Stays null when there are no arguments, and loadUrl then does nothing. Pull-to-refresh
     * always reloads this URL, not the page currently shown.
     */
    protected String originalUrl;
    protected UrlRouter mHandlers;
    /**
     * Tracks only the task started by refreshUserInfo; callLoginCallback starts its own untracked
     * task.
     */
    protected FetchUserInfoTask mGetUserInfoTask;
    protected LinearLayout mErrorView;
    /**
     * Set true in onPageStarted and false again on page finish or load error.
     */
    protected boolean isRefreshing;
    /**
     * The share fields below are written by onReceivedTitle, getShareContent, setShareContent and
     * hookHandler, and read by shareToTarget. They can hold "" or null, and shareToTarget treats
     * these two cases differently for the URL.
     */
    protected String shareTitle = "";
    protected String imgUrl = "";
    protected String shareUrl = "";
    protected String shareContent = "";
    protected String shareCallback = "";
    protected String sharePlatform = "";
    /**
     * Set true only when the user taps the error view to retry; onPageFinished hides the error
     * page only while this is true.
     */
    protected Boolean mIsErrorPage = false;
    protected View mView;
    private ProgressBar mLoadingProgressBar;
    /**
     * Name of the page's JS function to call with session data; it is kept across the trip to the
     * login screen.
     */
    private String mLoginCallback;
    /**
     * Pending file-chooser callback from the page. It must be answered once through onReceiveValue
     * (a Uri or null) and then cleared, because a non-null value makes openFileChooser ignore new
     * requests.
     */
    protected ValueCallback<Uri> mUploadMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so ShareResultEvent and MinebexUserInfo reach the onEventMainThread
        // methods. doLogin and callLoginCallback register again if needed, because the user-info
        // handler unregisters.
        EventBus.getDefault().register(this);

    }

    /**
     * Subclasses may return another layout, but it must still contain fragment_webview as a
     * PullToRefreshWebView plus ev_empty, img_back_top and webview_loading_progressbar, since the
     * casts below depend on them.
     */
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(getLayoutId(), container, false);
        mView = findViewById(R.id.fragment_webview);
        mErrorView = (LinearLayout) findViewById(R.id.ev_empty);
        mImgBackTop = (LinearLayout) findViewById(R.id.img_back_top);
        // The refreshable view is the WebView itself; controlScrollToTop later casts it to
        // ScrollChangedListenableWebView.
        webView = ((PullToRefreshWebView) mView).getRefreshableView();
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);

        ((PullToRefreshWebView) mView).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Reloads originalUrl and jumps to the top, so any in-page navigation is discarded
                // on refresh.
                loadUrl();
                webView.scrollTo(0, 0);
            }
        });
        // Outside HomeActivity no show-top listener is set, and onShowTop is reached only through
        // goBackTop.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((PullToRefreshWebView) mView).setmOnShowTopListener(this);
        }

        // 增加手势监听
        webView.setOnTouchListener(new View.OnTouchListener() {

            // Start point of the current gesture. It is captured on the first MOVE, not on DOWN,
            // and isStart is reset on UP or CANCEL so the next gesture captures anew.
            private float startY = 0;
            private float startX = 0;
            private boolean isStart = true;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isStart = true;
                        // Example: first move at (100,500) and release at (110,700) gives dy=200
                        // and dx=10, so the content was dragged down and ShowTopBar is posted. A
                        // release at (110,300) gives dy=-200 and posts HideTopBar. A mostly
                        // horizontal swipe posts nothing.
                        float dx = motionEvent.getX() - startX;
                        float dy = motionEvent.getY() - startY;
                        if (dy > 0 && Math.abs(dy) > Math.abs(dx)) {
                            EventBus.getDefault().post(new ShowTopBar());
                        } else if (Math.abs(dy) > Math.abs(dx)) {
                            EventBus.getDefault().post(new HideTopBar());
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isStart) {
                            startY = motionEvent.getY();
                            startX = motionEvent.getX();
                            isStart = false;
                        }
                        break;
                }
                // Returning false leaves the touch to the WebView, so scrolling and clicks still
                // work.
                return false;
            }

        });

        // The cleaner keeps the WebView so releaseWebView can destroy it later.
        webViewUtils = new WebViewCleaner();
        webViewUtils.bindWebView(webView);

        // Only looks up the accelerometer and builds the listener. Registration happens later
        // through shakeListen, and mSensor is null on devices with no accelerometer.
        mSenserManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSenserManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        makeSensorListener();

        // Before API 19 the platform WebView added these JavaScript objects itself; removing them
        // keeps page script from reaching them.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // File access is turned off here and for file URLs, so pages cannot read local files
        // through the WebView.
        settings.setAllowFileAccess(false); // 禁止访问本机文件系统
        settings.setAllowFileAccessFromFileURLs(false); // 禁止通过file url加载的ja
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Page script reaches JsBridge under the name "minebex"; only methods marked
        // @JavascriptInterface are exposed. HybridBridge is exposed separately as
        // "WebViewJavascriptBridge".
        webView.addJavascriptInterface(new JsBridge(), "minebex");
        webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");
        try {
            if(Build.VERSION.SDK_INT>=21){
                // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so HTTPS pages may load HTTP
                // sub-resources.
                settings.setMixedContentMode(0);
            }
            Logger.info("webview", settings.getUserAgentString());
            // Appends a Hybrid tag and the app's version name to the default user agent, letting
            // page and server code detect the in-app browser. A failure here is only printed, and
            // the default agent stays.
            settings.setUserAgentString(settings.getUserAgentString() + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfo2.getVersionName(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new MineBexWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        // Lets long presses on the WebView open the fragment's context menu.
        registerForContextMenu(webView);
        if (getArguments() != null) {
            originalUrl = WebCacheUtils.toHttps(getArguments().getString("api_url"));
        }
        // Order matters: mHandlers must exist before loadUrl, because the first load reaches
        // onPageStarted, which routes through mHandlers.
        handleTitleLayout();
        controlScrollToTop();
        initUrlHandler();
        loadUrl();
        return mFragmentView;
    }

    /**
     * Floating back-to-top button, used only when the host is not HomeActivity; HomeActivity
     * receives EventBus events instead.
     */
    protected LinearLayout mImgBackTop;

    /**
     * Whether the page has been scrolled down from its top.
     */
    public boolean isScrolled() {
        // Also returns false once releaseWebView has cleared webView.
        return webView != null && webView.getScrollY() > 0;
    }

    public void controlScrollToTop() {
        // Starts hidden; the scroll listener below decides when it appears.
        mImgBackTop.setVisibility(View.GONE);
        mImgBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.scrollTo(0, 0);
                mImgBackTop.setVisibility(View.GONE);
            }
        });
        ((PullToRefreshWebView.ScrollChangedListenableWebView) webView).setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int offset, int dy) {
                if (getActivity() == null) {
                    return;
                }
                // The button is shown only while offset is past one screen height and below dy.
                // Example: with a 1920 px screen, offset 2500 and dy 3000 show it; offset 1000
                // hides it.
                if (offset < dy && offset > AppUtils2.getScreenHeight(getActivity())) {
                    if (getActivity() instanceof HomeActivity) {
                        EventBus.getDefault().post(new ShowTopBack());
                    } else {
                        mImgBackTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() instanceof HomeActivity) {
                        EventBus.getDefault().post(new HideTopBack());
                    } else {
                        mImgBackTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    protected void getPicture(String acceptType, final Activity activity) {
        // Offers two sources for a page upload: the camera (index 0) or the gallery (index 1). The
        // cancel button answers mUploadMessage with null so the page's input is released.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("选择图片");
        dialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });
        dialog.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Goes through WebViewCameraPermissions; its results come back through
                        // onRequestPermissionsResult.
                        WebViewCameraPermissions.requestCameraPermission(WebViewFragment.this);
                        break;
                    case 1:
                        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 200 marks a gallery pick; onActivityResult sends it on to
                        // ImageCheckActivity.
                        UserNavigator.startFragmentActivityForResult(WebViewFragment.this, getAlbum, 200);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result, such as backing out of the camera, the gallery or ImageCheckActivity,
        // answers the page with null so the chooser does not stay pending.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            Logger.warn("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        // Codes chain as follows. 200 (gallery) opens ImageCheckActivity with the picked Uri under
        // code 300. 300 returns a Uri string. Any other code, the camera's 100, uses the temp file
        // that startCamera asked the camera to write.
        if (requestCode == 200) {
            Intent it = new Intent(getActivity(), ImageCheckActivity.class);
            it.setData(Uri.parse(intent.getDataString()));
            UserNavigator.startActivitySafely(getActivity(), it, 300);
        } else {
            boolean mIsUsePhoto = false;
            // Example: code 100 keeps TEMP_IMAGE_DIR+"upload.jpg" and builds a file Uri. Code 300
            // replaces the path with the returned data string and parses it directly.
            String photoPath = Consts.TEMP_IMAGE_DIR + "upload.jpg";
            if (requestCode == 300) {
                mIsUsePhoto = true;
                photoPath = intent.getDataString();
            }
            // 调用系统照相并编辑后的文件
            Uri photo_uri = null;
            // An empty path with a pending callback still answers, but with null.
            if (TextUtils.isEmpty(photoPath) && mUploadMessage != null) {
                photo_uri = null;
            } else if (mUploadMessage == null) {
                return;
            } else if (mIsUsePhoto) {
                photo_uri = Uri.parse(photoPath);
            } else {
                photo_uri = Uri.fromFile(new File(photoPath));
            }
            mUploadMessage.onReceiveValue(photo_uri);
            // Cleared after answering so openFileChooser accepts the next request.
            mUploadMessage = null;
        }
    }

    /**
     * 打开系统相机
     */
    void startCamera() {
        // The camera writes to TEMP_IMAGE_DIR/upload.jpg through a CommonFileProvider content Uri.
        // onActivityResult reads the same path back under request code 100, and onDestroyView
        // deletes the directory contents.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = new File(Consts.TEMP_IMAGE_DIR, "upload.jpg");
        Uri photoUri = CommonFileProvider.getUriForFile(getActivity(), photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        UserNavigator.startFragmentActivityForResult(WebViewFragment.this, intent, 100);
    }

    /**
     * 用户禁止了相机权限
     */
    void showDeniedForCamera() {
        // Shows the same camera permission dialog as showNeverAskForCamera.
        if (getActivity() != null)
            PermissionDialogHelper.showPermissionDialog(getActivity(), R.string.string_permission_camera, false, null);
    }

    /**
     * 用户禁止了相机权限并勾选了不再提示
     */
    void showNeverAskForCamera() {
        if (getActivity() != null)
            PermissionDialogHelper.showPermissionDialog(getActivity(), R.string.string_permission_camera, false, null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results to WebViewCameraPermissions along with this fragment.
        WebViewCameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Drives the loading bar, keeps the default share URL and text in step with the page title,
     * and starts the upload picker.
     */
    public class MineBexWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: progress 30 with the bar hidden makes it visible at 30. Progress 100 sets
            // 100 and hides it again.
            if( newProgress < 100 && mLoadingProgressBar.getVisibility() == ProgressBar.GONE){
                mLoadingProgressBar.setVisibility(ProgressBar.VISIBLE);
            }
            mLoadingProgressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                mLoadingProgressBar.setVisibility(ProgressBar.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The fragment hook runs first; when it returns false, the default WebChromeClient
            // alert handling applies.
            if (WebViewFragment.this.onJsAlert(view, url, message, result)) {
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A new title resets the default share data to the current URL and title, replacing
            // values set earlier through the bridge. When the WebView has no URL, all three
            // fields, imgUrl included, are cleared.
            if (view.getUrl() != null) {
                shareUrl = view.getUrl();
                shareContent = title;
            } else {
                shareUrl = "";
                shareContent = "";
                imgUrl = "";
            }
            super.onReceivedTitle(view, title);
        }

        /**
         * These overloads are not overrides; older WebView versions look them up by signature. The
         * one- and three-argument forms both funnel into this one.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // While a chooser is already pending or the fragment is detached, the new request is
            // ignored.
            if (mUploadMessage == null && getActivity()!= null) {
                mUploadMessage = uploadMsg;
                getPicture(acceptType, getActivity());
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            this.openFileChooser(uploadMsg, acceptType);
        }
    }

    protected void initUrlHandler() {
        // Shared router instance that decides which URLs are handled natively.
        mHandlers = UrlRouter.getInstance();
    }

    protected boolean onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs the same check for loads that never pass through shouldOverrideUrlLoading, such as
        // the first loadUrl call.
        return shouldOverrideUrlLoading(view, url);
    }

    /**
     * Returns true to block the load in three cases: the fragment is detached or released,
     * UrlRouter handled the URL (it is given hookHandler), or the scheme is not allowed by
     * validUrl.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (getActivity() == null || webView == null)
            return true;
        if (mHandlers.route(url, getActivity(), webView, hookHandler)) {
            return true;
        }

        if (!validUrl(url))
            return true;

        return false;
    }

    protected boolean validUrl(String url) {
        if (url.startsWith("http://"))
            return true;

        if (url.startsWith("https://"))
            return true;

        if (url.startsWith("ftp://"))
            return true;

        if (url.startsWith("ftps://"))
            return true;

        if (url.startsWith("file://"))
            return true;

        if (url.startsWith("data://"))
            return true;

        return false;
    }

    protected void onPageFinished(WebView view, String url) {
        // Ends the pull-to-refresh spinner whether the load came from a pull or not.
        if (mView != null)
            ((PullToRefreshWebView) mView).onRefreshComplete();
    }

    /**
     * Hook for subclasses; returning true means they have dealt with the JsResult themselves.
     */
    protected boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return false;
    }

    /**
     * Replaces the WebView with the error view. A tap reloads only when a network is connected and
     * sets mIsErrorPage, so the next finished page brings the WebView back.
     */
    protected void showErrorPage() {
        if (webView == null) return;
        mErrorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        mErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkTypeUtil.isNetworkConnected(getActivity())) {
                    webView.reload();
                    mIsErrorPage = true;
                } else {
                    ToastUtils.showShortToastRes(R.string.no_network);
                }
            }
        });
    }

    protected void hideErrorPage() {
        // Does nothing after release or detach; otherwise it restores the WebView and clears the
        // retry flag.
        if (webView == null || getActivity() == null) return;
        mErrorView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        mIsErrorPage = false;
    }

    /**
     * Empty hook called from onCreateView for subclasses that manage a title bar.
     */
    protected void handleTitleLayout() {
    }

    public void notifyDoubleClickUpdata() {
        ((PullToRefreshWebView) mView).setRefreshing();
    }

    /**
     * Forwards navigation and page events to the fragment's protected hooks so subclasses can
     * change them.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("ray", "overriding url  :" + url);
            // Passes the fragment's webView, which is the same view this client is attached to.
            if (WebViewFragment.this.shouldOverrideUrlLoading(webView, url))
                return true;

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error replaces the page with the error view.
            showErrorPage();
            isRefreshing = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webView != null) {
                // When the URL is blocked, stopLoading aborts the load already under way; the
                // super call and the isRefreshing flag still run.
                if (WebViewFragment.this.onPageStarted(view, url, favicon)) {
                    webView.stopLoading();
                    Logger.debug("ray", "return true");
                }
            }
            super.onPageStarted(view, url, favicon);
            isRefreshing = true;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewFragment.this.onPageFinished(view, url);
            isRefreshing = false;
            // A normal finished load does not touch the error view; only a retry from the error
            // page restores the WebView.
            if (mIsErrorPage) {
                hideErrorPage();
            }
        }
    }

    /**
     * The platform calls these methods on a WebView background thread, so anything touching views
     * or the activity is moved to the UI thread or posted to a Handler. getActivity() is null
     * while detached.
     */
    protected final class JsBridge {
        @JavascriptInterface
        public void martshow(String mid) {
            Intent intent = PageNavigator.createBrandIntent();
            intent.putExtra("mid", Integer.valueOf(mid));
            intent.putExtra("event_id", Integer.valueOf(mid));
            UserNavigator.startActivityWithAnim2(getActivity(), intent);
        }

        @JavascriptInterface
        public void refresh() {
            // Shows a toast and finishes the hosting activity rather than reloading the page.
            Logger.info("WebViewActivity", "stateurl :refresh");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast("网络繁忙, 请关闭页面后重试");
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        public void share() {
        }

        @JavascriptInterface
        public void playSound(String stateurl) {
            Logger.debug("WebViewActivity", "stateurl :" + stateurl);
            if (TextUtils.equals(stateurl, "success")) {
                MediaPlayer successMediaPlayer = MediaPlayer.create(getActivity(), R.raw.shake_success);
                successMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp != null) {
                            mp.release();
                        }
                    }
                });
                if (successMediaPlayer != null && playMusic()) {
                    successMediaPlayer.start();
                }
            } else if (TextUtils.equals(stateurl, "failed")) {
                MediaPlayer failedMediaPlayer = MediaPlayer.create(getActivity(), R.raw.shake_failed);
                failedMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp != null) {
                            mp.release();
                        }
                    }
                });
                if (failedMediaPlayer != null && playMusic()) {
                    failedMediaPlayer.start();
                }
            }

        }

        @JavascriptInterface
        public void refreshUserInfo() {
            if (mGetUserInfoTask != null && mGetUserInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                mGetUserInfoTask.cancel(true);
            }
            mGetUserInfoTask = new FetchUserInfoTask();
            AppUtils2.executeTask(mGetUserInfoTask);
        }

        @JavascriptInterface
        public void getShareContent(String url, String desc, String img) {
            Logger.info(TAG, "share " + " content" + ":" + "url :" + url + "\ndesc +" + desc + "  img : " + img);
            shareContent = desc;
            shareUrl = url;
            imgUrl = img;
            sharePlatform = null;
            shareTitle = null;
            ImageLoader.with(getActivity()).load(imgUrl).fetch();

            WebViewShareInfo shareData = new WebViewShareInfo();
            shareData.desc = shareContent;
            shareData.title = shareTitle;
            shareData.url = shareUrl;
            shareData.largeImage = imgUrl;
            shareData.platform = sharePlatform;
            shareData.callback = shareCallback;

            // Posting to hookHandler moves the share dialog onto the main thread; what 0 means
            // share data.
            Message msg = Message.obtain();
            msg.obj = shareData;
            msg.what = 0;
            hookHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void changeTitle(final String title) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void login(final String callback) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doLogin(callback);
                }
            });
        }

        @JavascriptInterface
        public void changeTab(final String index) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("tab", Consts.tabIndexMap.containsKey(index) ? (int) Consts.tabIndexMap.get(index) : 0);
                    UserNavigator.startActivityWithAnim2(getActivity(), intent);
                }
            });
        }

        @JavascriptInterface
        public void startActivity(final String activity_name) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<?> cls = Class.forName(activity_name);
                        Intent intent = new Intent(getActivity(), cls);
                        getActivity().startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        com.minebex.log.Logger.getLogger("WebInfo").d("can not start activity for WebViewActivity:" + activity_name + "; e:" + e.toString());
                    }
                }
            });
        }

        @JavascriptInterface
        public void checkLogin(final String callback) {

            if (webView == null || getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UserSessionManager.hasSession()) {
                        webView.loadUrl(String.format("javascript:%s(1)", callback));
                    } else {
                        webView.loadUrl(String.format("javascript:%s(0)", callback));
                    }
                }
            });
        }

        @JavascriptInterface
        public void checkApp(String packageName, String callback) {
            if (webView == null || getActivity() == null) {
                return;
            }
            if (TextUtils.isEmpty(packageName)) {
            }
            String versionName = "";
            try {
                versionName = getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            webView.loadUrl(String.format("javascript:%s('%s')", callback, versionName));
        }

        @JavascriptInterface
        public void setShareContent(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (handler.hasMessages(1000)) {
                        try {
                            JSONObject jso = new JSONObject(json);
                            String title = jso.getString("title");
                            String desc = jso.getString("desc");
                            String image = jso.getString("image");
                            String url = jso.getString("url");
                            // title, desc, image and url are required, and a missing one throws
                            // JSONException, leaving the fallback message to share current data.
                            // platform and callback default to "".
                            String platform = jso.optString("platform");
                            String callback = jso.optString("callback");

                            handler.removeMessages(1000);
                            shareTitle = title;
                            shareUrl = url;
                            imgUrl = image;
                            shareContent = desc;
                            sharePlatform = platform;
                            shareCallback = callback;

                            // A non-zero result from showShareDialog is used directly as the share
                            // target.
                            int showDialogPlatforms = showShareDialog(getActivity(), sharePlatform);
                            if (showDialogPlatforms != 0) {
                                shareToTarget(showDialogPlatforms);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        public void shakeListen(String callBack) {
            mCallBack = callBack;
            Logger.debug("WebViewActivity", "callback : " + mCallBack);
            last_x = 0;
            last_y = 0;
            last_z = 0;
            lastUpdate = 0;
            shakeHandler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Arms shake detection: it unregisters first so the listener is never registered twice, then
     * sets canShake so onResume can register it again after a pause.
     */
    private Handler shakeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mSensor == null) {
                ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
                return;
            }
            makeSensorListener();
            if (mSenserManager == null || mSensorListener == null)
                return;
            mSenserManager.unregisterListener(mSensorListener);
            if (mSenserManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                canShake = true;
            } else {
                ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
            }
        }

        ;
    };
    /**
     * Handles two message kinds. what 0 carries a WebViewShareInfo from getShareContent and opens
     * the share flow. what 1000 carries a login callback name for doLogin.
     */
    protected Handler hookHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                WebViewShareInfo shareData = (WebViewShareInfo) msg.obj;
                shareContent = shareData.desc;
                shareTitle = shareData.title;
                shareUrl = shareData.url;
                imgUrl = shareData.largeImage;
                sharePlatform = shareData.platform;
                shareCallback = shareData.callback;

                int showDialogPlatforms = showShareDialog(getActivity(), sharePlatform);
                if (showDialogPlatforms != 0) {
                    shareToTarget(showDialogPlatforms);
                }

            } else if (msg.what == 1000) {
                String jsonString = (String) msg.obj;
                doLogin(jsonString);
            } else if (msg.what == 2000) {
                Object jsonString = msg.obj;
            }
        }
    };

    /**
     * Handles two message kinds. what success (200) forwards arg1 as a progress percent to the
     * host BaseActivity. what 1000 is the delayed fallback that shares whatever the share fields
     * hold.
     */
    protected Handler handler = new Handler() {
        @Override
        public final void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int percent = msg.arg1;
            if (msg.what == success) {
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).setSupportProgress(percent);
            } else if (msg.what == 1000) {
                int showDialogPlatforms = showShareDialog(getActivity(), sharePlatform);

                if (showDialogPlatforms != 0) {
                    shareToTarget(showDialogPlatforms);
                }
            }
        }

        ;
    };
    /**
     * Message code for progress updates on handler.
     */
    private final int success = 200;

    /**
     * Menu item ids for the share targets.
     */
    protected final int MENU_SHARE_QQ_ZONE = 3;
    protected final int MENU_SHARE_WEIXIN = 4;
    protected final int MENU_SHARE_WEIXIN_TIMELINE = 5;
    protected final int MENU_SHARE_WEIBO = 6;
    protected final int MENU_SHARE_QQ = 7;
    protected final int MENU_SHARE_COPY = 8;

    /**
     * Asks the page for its share settings and arms a fallback. The injected script passes the
     * value of the element app_share_conf to setShareContent. If no reply arrives within 200 ms,
     * handler shares the current fields instead. The early return prevents overlapping requests.
     */
    private void fetchShareContentFromWebView() {

        if (handler.hasMessages(1000)) {
            return;
        }
        webView.loadUrl("javascript:var a = document.getElementById('app_share_conf'); if(a != null) minebex.setShareContent(a.value)");
        handler.sendMessageDelayed(handler.obtainMessage(1000), 200);
    }

    @Override
    public void onShareDialogClick(int target) {
        // The share happens before the base class handles the click.
        shareToTarget(target);

        super.onShareDialogClick(target);
    }

    /**
     * Fills gaps before sharing. An empty shareUrl becomes the current page URL, but null is not
     * replaced, since TextUtils.equals compares with "". Empty text becomes R.string.summary, and
     * an empty title copies that text. Example: title null and content "" give the summary string
     * for both.
     */
    private void shareToTarget(int target) {
        if (webView == null || getActivity() == null) {
            return;
        }

        if (TextUtils.equals(shareUrl, "")) {
            shareUrl = webView.getUrl();
        }

        String shareContent = this.shareContent;
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = getString(R.string.summary);
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = shareContent;
        }

        shareToPlatform(target, shareContent, shareUrl, imgUrl, shareTitle, null, 0);
    }

    /**
     * True while shake detection is armed; onResume registers the listener again only in that
     * state.
     */
    protected boolean canShake;

    /**
     * Reset by shakeListen.
     */
    protected float last_x, last_y, last_z;
    protected long lastUpdate;

    /**
     * Name of the page's JS function called once a shake is detected.
     */
    protected String mCallBack;

    /**
     * Builds the listener once and reuses it; it samples at most once every 100 ms.
     */
    private void makeSensorListener() {
        if (mSensorListener == null) {
            mSensorListener = new SensorEventListener() {
                private float x, y, z;
                private long lastTime;
                private long lastShake = 0;
                private float prevX = 0;
                private float prevY = 0;
                private float prevZ = 0;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    float[] values = event.values;
                    int type = event.sensor.getType();
                    Logger.info("shake", "type :" + type);
                    if (type == Sensor.TYPE_ACCELEROMETER) {

                        long timeNow = System.currentTimeMillis();
                        long diffTime = timeNow - lastTime;

                        if (diffTime > 100) {
                            lastTime = timeNow;

                            x = event.values[0];
                            y = event.values[1];
                            z = Math.abs(values[2]);

                            // The change in x+y+|z| is divided by the elapsed ms and scaled by
                            // 10000. Example: sums 10 then 25 over 150 ms give 15/150×10000 =
                            // 1000, which is above 950, so it counts as a shake if the last one
                            // was over 1000 ms ago. The first sample is skipped while prevX is 0.
                            float dt = 0;
                            if (prevX != 0) {
                                dt = Math.abs(x + y + z - prevX - prevY - prevZ) / diffTime;
                                dt *= 10000;
                            }
                            if (dt > 950 && (timeNow - lastShake) > 1000) {
                                lastShake = timeNow;
                                // Vibration is skipped while the fragment is paused; the sound
                                // still depends on playMusic.
                                if (!isPaused) {
                                    ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                                }
                                try {
                                    MediaPlayer mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.hangout_ringtone);
                                    if (mMediaPlayer != null && playMusic()) {
                                        mMediaPlayer.start();
                                    }
                                } catch (Exception e) {
                                }
                                // A shake ends detection after one hit: the listener is removed
                                // and the page callback runs, so the page must call shakeListen
                                // again.
                                canShake = false;
                                mSenserManager.unregisterListener(mSensorListener);
                                webView.loadUrl(String.format("javascript:%s()", mCallBack));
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

    @Override
    public void onPause() {
        super.onPause();
        // Sensor updates stop while paused. WebView.freeMemory is called through reflection so a
        // missing method only lands in the empty catch.
        isPaused = true;
        if (mSenserManager != null) {
            mSenserManager.unregisterListener(mSensorListener);
        }
        try {
            WebView.class.getMethod("freeMemory").invoke(webView);
        } catch (Exception e) {
        }
    }

    protected boolean isPaused;

    /**
     * Loads only when a URL was given and the fragment still has both its WebView and its
     * activity.
     */
    protected void loadUrl() {
        if (originalUrl == null) return;
        if (webView == null || getActivity() == null)
            return;
        webView.loadUrl(originalUrl);
    }

    protected SensorManager mSenserManager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected Sensor mSensor;
    protected SensorEventListener mSensorListener;

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Re-registers the shake listener removed in onPause, but only if shake detection was
        // armed and not yet used up.
        if (canShake && mSenserManager != null && mSensor != null) {
            if (!mSenserManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
            }
        }
    }

    /**
     * With a session, the page callback runs at once. Otherwise the login screen opens, and the
     * MinebexUserInfo event that follows runs the callback.
     */
    private void doLogin(String callback) {
        mLoginCallback = callback;
        if (UserSessionManager.hasSession()) {
            //如果已经登录了，直接回调
            try {
                callLoginCallback();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            //如果没登录，启动login去登录，登录成功后执行BeibeiUserInfo的EventBus
            Intent intent = PageNavigator.createLoginIntent(getActivity());
            UserNavigator.startActivityWithAnim2(getActivity(), intent);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Sends the session data to mLoginCallback. Without cached user info it starts a fetch and
     * waits for the MinebexUserInfo event to call here again.
     */
    private void callLoginCallback() throws UnsupportedEncodingException {
        if (webView == null || getActivity() == null)
            return;
        if (UserSessionManager.hasSession() && !TextUtils.isEmpty(mLoginCallback)) {
            if (UserSessionManager.getUserInfo() == null) {
                AppUtils2.executeTask(new FetchUserInfoTask());
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                return;
            }
            StringBuilder sb = new StringBuilder();
            RequestParams params = new RequestParams();
            String session = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
            // The JSON text is built by hand alongside params. Example output:
            // {"session":"s","ts":123,"udid":"d","uid":"42","sign":"<md5>"}, with ts unquoted and
            // uid quoted.
            sb.append("\"session\":\"").append(session).append("\"");
            params.addParam("session", session);

            long ts = TimeUtils.elapsedSince(0L);
            sb.append(",\"ts\":").append(ts);
            params.addParam("ts", String.valueOf(ts));

            String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
            sb.append(",\"udid\":\"").append(udid).append("\"");
            params.addParam("udid", udid);

            int uid = UserSessionManager.getUserInfo() == null ? 0 : UserSessionManager.getUserInfo().mUId;
            sb.append(",\"uid\":\"").append(uid).append("\"");
            params.addParam("uid", String.valueOf(uid));
            // sign is the MD5 of the parameter string made from the same four values.
            String sign = params.toParamString(true);
            sb.append(",\"sign\":\"").append(SecurityUtils.md5(sign, true)).append("\"");

            // The object is passed inside single quotes as a string literal, not as a JS object.
            webView.loadUrl(String.format("javascript:%s('%s')", mLoginCallback, "{" + sb.toString() + "}"));
        }
    }

    protected WebViewCleaner webViewUtils;

    /**
     * After this the WebView field is null; most methods that use it check for null first.
     */
    protected void releaseWebView() {
        webViewUtils.destroy();
        webViewUtils = null;
        webView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清理图片
        AppExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(Consts.TEMP_IMAGE_DIR);
                    if (dir.exists()) {
                        for (File file : dir.listFiles()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The EventBus registration from onCreate is removed along with the view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        releaseWebView();
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mSenserManager != null) {
            // The listener is removed before the manager is cleared, so no more sensor events
            // arrive.
            mSenserManager.unregisterListener(mSensorListener);
        }
        mSenserManager = null;
        if (mGetUserInfoTask != null && mGetUserInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetUserInfoTask.cancel(true);
            mGetUserInfoTask = null;
        }
    }

    public boolean playMusic() {
        // Returns true unless the "setting_shake_music" preference is set to true; the default is
        // false.
        return !(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("setting_shake_music", false));
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Only code 0 runs the page's shareCallback, after a 100 ms delay on the main thread.
        if (event.code == 0 && webView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("WebViewActivity", "shared");
                    if (!TextUtils.isEmpty(shareCallback)) {
                        webView.loadUrl("javascript:" + shareCallback);
                    }
                }
            }, 100);
        }
    }

    public void onEventMainThread(MinebexUserInfo userInfo) {
        //登录成功后取消BeibeiUserInfo的EventBus，回调JS方法
        EventBus.getDefault().unregister(this);
        try {
            callLoginCallback();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches user info off the main thread. Any failure yields null, and nothing is saved.
     */
    public final class FetchUserInfoTask extends AsyncTask<Void, Void, MinebexUserInfo> {

        @Override
        protected MinebexUserInfo doInBackground(Void... params) {
            return fetchUserInfo();
        }

        @Override
        protected void onPostExecute(MinebexUserInfo result) {
            if (result != null) {
                UserSessionManager.saveUserInfo(result);
            }
        }

        private MinebexUserInfo fetchUserInfo() {
            try {
                GetUserInfoRequest request = new GetUserInfoRequest();
                return request.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onShowTop() {
        // Asks the host, through EventBus, to show its top bar.
        EventBus.getDefault().post(new ShowTopBar());
    }

    public void goBackTop(){
        // Scrolls to the top, hides the host's back-to-top control and shows its top bar.
        if(webView == null) return;
        webView.scrollTo(0,0);
        EventBus.getDefault().post(new HideTopBack());
        onShowTop();
    }
}
