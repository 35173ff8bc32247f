/*
 * Hosts a pull-to-refresh WebView that loads the page URL passed in the arguments and links that
 * page's JavaScript to native features through the "minebex" and "WebViewJavascriptBridge"
 * interfaces. Bridge calls arrive off the main thread and reach UI work through Handlers
 * (jsHandler, shakeHandler, uiHandler) or runOnUiThread. Those paths share the share* fields, the
 * pending upload callback and the shake state, and they report back by loading "javascript:" URLs
 * into the same WebView. EventBus events carry share results and fetched user info back to the
 * page. onCreateView must run before any other path, since it creates the WebView, the sensor
 * objects and the clients that the rest rely on.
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
import android.net.http.SslError;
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.minebex.common.share.model.ShareResultEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.WebViewShareInfo;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.SystemUtils2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.HttpsDebugUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewFragment extends BaseFragment {
    private BroadcastReceiver broadcastReceiver;
    private LinearLayout backToTopButton;
    private WebViewCleaner webViewHelper;
    private UrlRouter urlRouter;
    private EmptyView emptyView;
    /**
     * Name of the page function that receives the signed session string, set by
     * requestSessionForJs and read by pushUserSession; while it is empty, pushUserSession does
     * nothing.
     */
    private String jsCallbackName;
    /**
     * Most recent user-info fetch started by the bridge; kept so a newer request or onDestroyView
     * can cancel one still running.
     */
    protected UserInfoTask userInfoTask;
    protected View pullToRefreshView;
    protected WebView webView;
    protected ProgressBar progressBar;
    /**
     * True between onPause and onResume; the shake handler skips vibration while it is set.
     */
    protected boolean pageHidden;
    /**
     * True while a page has asked for a shake and the shake has not fired yet; onResume
     * re-registers the sensor only in that case, and a detected shake clears it.
     */
    protected boolean shakeRegistered;
    protected float shakeLastValue;
    protected float shakeLastDelta;
    protected float shakeLastSpeed;
    protected long shakeLastTime;
    protected String apiUrl;
    /**
     * Page function that the shake detector calls with no arguments once a shake is detected.
     */
    protected String shakeCallbackName;
    protected SensorManager sensorManager;
    protected Sensor accelerometer;
    protected SensorEventListener shakeListener;
    /**
     * Upload callback from the WebView's file chooser, held until the camera, gallery or cancel
     * path delivers a Uri or null. Only one may be pending, and every path sets it back to null
     * after delivering.
     */
    protected ValueCallback<Uri> filePathCallback;
    /**
     * Set in onPageStarted and cleared when the page finishes or fails to load.
     */
    protected boolean pageLoading;
    private final String TAG = "WebViewActivity";
    //on share dialog click.
    protected String shareTitle = "";
    protected String shareImage = "";
    protected String shareUrl = "";
    protected String shareDesc = "";
    /**
     * JavaScript expression run in the page after a share succeeds; see
     * onEventMainThread(ShareResultEvent).
     */
    protected String shareCallback = "";
    protected String sharePlatform = "";
    /**
     * 点击重试时，是否需要reload
     */
    protected Boolean needsReload = false;
    /**
     * Main-thread handler for progress updates (what 200, arg1 is the progress) and for a queued
     * share request (what 1000). setShareContent checks for and removes a pending 1000 message, so
     * this fallback only opens the dialog with the current share* fields when the page did not
     * supply content first.
     */
    protected Handler uiHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 200)
            {
                if (getActivity() != null)
                    ((BaseActivity)getActivity()).setSupportProgress(msg.arg1);

            }
            if (msg.what == 1000)
            {
                // showShareDialog returns a non-zero platform id when one is picked at once; 0
                // means no immediate choice, and a later pick arrives through onShareDialogClick.
                int iid = showShareDialog(getActivity(), sharePlatform);
                if (iid!=0)
                    dispatchShare(iid);
            }
        }

    };
    private int sensorDelayNormal = 3;
    private int retryLimit = 4;
    private int timeoutSeconds = 5;
    private int maxRetries = 6;
    private int pageSize = 7;
    private int cacheDays = 8;
    /**
     * Runs on the main thread because JsBridge.shakeListen is called on a bridge thread; it starts
     * listening for a shake on the accelerometer.
     */
    private Handler shakeHandler = new Handler()
    {

        @Override
        public final void handleMessage(Message message)
        {
            super.handleMessage(message);
            // Without an accelerometer, shakes cannot be detected, so the user gets a toast and
            // nothing is registered.
            if(accelerometer == null)
            {
                ToastUtils.showShortToastRes(R.string.bbsdk_not_found_sensor_listener);
                return;
            }
            registerShakeListener();
            if(sensorManager != null && shakeListener != null)
            {
                // Unregistering first keeps repeated shakeListen calls from adding the same
                // listener twice; 3 is SENSOR_DELAY_NORMAL.
                sensorManager.unregisterListener(shakeListener);
                if(!sensorManager.registerListener(shakeListener, accelerometer, 3))
                {
                    ToastUtils.showShortToastRes(R.string.bbsdk_not_found_sensor_listener);
                    return;
                }
                // Set only after a successful registration, so onResume will not re-register when
                // registration failed.
                shakeRegistered = true;
            }
        }
    };
    /**
     * Main-thread handler for work that the bridge and the URL router hand off: what 0 carries a
     * WebViewShareInfo to show in the share dialog, and what 1000 carries the name of a page
     * callback that should receive session data.
     */
    protected Handler jsHandler = new Handler()
    {

        @Override
        public final void handleMessage(Message message)
        {
            if(message.what == 0)
            {
                // Copies the share info into the shared fields first, because dispatchShare and
                // later dialog clicks read those fields rather than the message.
                WebViewShareInfo webviewshareinfo = (WebViewShareInfo)message.obj;
                shareDesc = webviewshareinfo.desc;
                shareTitle = webviewshareinfo.title;
                shareUrl = webviewshareinfo.url;
                shareImage = webviewshareinfo.largeImage;
                sharePlatform = webviewshareinfo.platform;
                shareCallback = webviewshareinfo.callback;
                int i = showShareDialog(getActivity(), sharePlatform);
                if(i != 0)
                    dispatchShare(i);
                return;
            }
            if(message.what == 1000)
            {
                requestSessionForJs((String)message.obj);
                return;
            }
            if(message.what == 2000)
            {
                Object obj = message.obj;
            }
        }
    };

@Override
public void onCreate(Bundle bundle)
{
    super.onCreate(bundle);
    // Registers for ShareResultEvent and MinebexUserInfo events; the page cannot get share results
    // or session data through EventBus without this.
    EventBus.getDefault().register(this);
}

@Override
public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
{
    mFragmentView = layoutinflater.inflate(R.layout.base_fragment_webview, viewgroup, false);
    pullToRefreshView = findViewById(R.id.fragment_webview);
    emptyView = (EmptyView)findViewById(R.id.ev_empty);
    backToTopButton = (LinearLayout)findViewById(R.id.img_back_top);
    // The WebView is the refreshable child of the pull-to-refresh container; everything below
    // configures that inner view.
    webView = ((PullToRefreshWebView)pullToRefreshView).getRefreshableView();
    progressBar = (ProgressBar)this.findViewById(R.id.webview_loading_progressbar);
    ((PullToRefreshWebView)pullToRefreshView).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

        @Override
        public void onRefresh(PullToRefreshBase<WebView> pulltorefreshbase)
        {
            // Pulling to refresh reloads the starting URL rather than the current page, then
            // scrolls back to the top.
            loadApiUrl();
            webView.scrollTo(0, 0);
        }
    });
    webViewHelper = new WebViewCleaner();
    webViewHelper.bindWebView(webView);
    // Below API 19, the platform WebView registers these interfaces by itself; removing them
    // leaves only the two interfaces added below exposed to pages.
    if(android.os.Build.VERSION.SDK_INT < 19)
    {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
    FragmentActivity activity = getActivity();
    mFragmentView.getContext();
    // The sensor manager and accelerometer are fetched once here; the shake handler and the
    // lifecycle methods rely on them, and accelerometer stays null on devices without one.
    sensorManager = (SensorManager)activity.getSystemService("sensor");
    accelerometer = sensorManager.getDefaultSensor(1);//SENSOR_ACCELEROMETER  类型为1的传感器为加速度传感器
    registerShakeListener();
    android.webkit.WebSettings websettings = webView.getSettings();
    websettings.setBuiltInZoomControls(false);
    websettings.setSupportZoom(false);
    websettings.setAllowFileAccess(false);
    websettings.setAllowFileAccessFromFileURLs(false);
    websettings.setAllowUniversalAccessFromFileURLs(false);
    websettings.setSavePassword(false);
    websettings.setJavaScriptCanOpenWindowsAutomatically(true);
    websettings.setJavaScriptEnabled(true);
    websettings.setDomStorageEnabled(true);
    websettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
    // Pages reach JsBridge as window.minebex and the hybrid bridge as
    // window.WebViewJavascriptBridge, so these names must stay in step with the page scripts.
    webView.addJavascriptInterface(new JsBridge(), "minebex");
    HybridBridge hybridbridge = new HybridBridge(webView, getContext());
    webView.addJavascriptInterface(hybridbridge, "WebViewJavascriptBridge");
    try
    {
        if(android.os.Build.VERSION.SDK_INT >= 21)
            websettings.setMixedContentMode(0);
        Logger.debug("webview", websettings.getUserAgentString());
        // Appends a hybrid marker and the app version name to the default user agent, so servers
        // can tell this client apart; any exception here is only logged, and the default agent
        // stays in place.
        websettings.setUserAgentString((new StringBuilder()).append(websettings.getUserAgentString()).append(String.format(" Hybrid/1.0.1 Minebex/%s (Android)", new Object[] {
            DeviceInfo2.getVersionName(getActivity())
        })).toString());
    }
    catch(Exception exception)
    {
        exception.printStackTrace();
    }
    // Both clients must be installed before loadApiUrl below, or the first load would run without
    // URL routing, progress updates and error handling.
    webView.setWebChromeClient(new MineBexWebChromeClient());
    webView.setWebViewClient(new MyWebViewClient());
    webView.getSettings().setBuiltInZoomControls(false);
    registerForContextMenu(webView);
    // The argument "api_url" is passed through WebCacheUtils.toHttps; without arguments, apiUrl
    // stays null and loadApiUrl does nothing.
    if(getArguments() != null)
        apiUrl = WebCacheUtils.toHttps(getArguments().getString("api_url"));
    urlRouter = UrlRouter.getInstance();
    loadApiUrl();
    return mFragmentView;
}

/**
 * Finishes a pending file upload. The request codes are 100 for the camera, 200 for a gallery pick
 * and 300 for the image-check screen; -1 is Activity.RESULT_OK, and any other result delivers null
 * so the page's chooser is released.
 */
@Override
public void onActivityResult(int i, int j, Intent intent)
{
    if(j != 0xffffffff)
    {
        if(filePathCallback != null)
        {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        Logger.info("ray", (new StringBuilder("not ok activity result. requestCode:")).append(i).toString());
        return;
    }
    // When the router knows an image-check activity, the picked image goes there first (request
    // 300), and the callback stays pending until that screen returns.
    if(i == 200){
        Object obj = ActionRouter.resolve("beibeiaction://minebex/get_img_check_activity_clazz");
        if(obj instanceof Class)
        {
            Intent intent1 = new Intent(getActivity(), (Class)obj);
            intent1.setData(Uri.parse(intent.getDataString()));
            PageNavigator.startActivitySafely(getActivity(), intent1, 300);
            return;
        }
    }
    // Default result path: the file the camera was told to write to in launchCamera; a 300 result
    // replaces it with the Uri returned by the check screen.
    String s = (new StringBuilder()).append(Consts.TEMP_IMAGE_DIR).append("upload.jpg" ).toString();
    boolean flag = false;
    if(i == 300)
    {
        flag = true;
        s = intent.getDataString();
    }
    // Delivers the Uri when a path is known; with no pending callback, it returns without doing
    // anything. A 300 result keeps its Uri string as-is, while a file path is wrapped with
    // Uri.fromFile.
    if(!TextUtils.isEmpty(s) || filePathCallback == null)
    {
        if(filePathCallback == null)
            return;
        if(flag)
        {
            Uri uri = Uri.parse(s);
            filePathCallback.onReceiveValue(uri);
        } else
        {
            Uri uri1 = Uri.fromFile(new File(s));
            filePathCallback.onReceiveValue(uri1);
        }
        filePathCallback = null;
    } else
    {
        filePathCallback.onReceiveValue(null);
        filePathCallback = null;
    }
}

/**
 * Asks a camera app to write the photo into the shared temp image directory through the
 * FileProvider Uri; onActivityResult later reads the same "upload.jpg" path for request code 100.
 */
final void launchCamera()
{
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    intent.putExtra("output", CommonFileProvider.getUriForFile(getActivity(), new File(Consts.TEMP_IMAGE_DIR, "upload.jpg")));
    PageNavigator.startFragmentActivityForResultSafely(this, intent, 100);
}

@Override
public void onRequestPermissionsResult(int i, @NonNull String[] permissions, @NonNull int[] grantResults)
{
    // Permission results go to BaseWebViewCameraPermissions, the same helper the chooser dialog
    // uses to request camera access.
    BaseWebViewCameraPermissions.onCameraPermissionResult(this, i, grantResults);
}

protected final boolean shouldOverrideUrl(String s)
{
    boolean flag = true;
    boolean flag1;
    if(getActivity() == null || webView == null)
    {
        flag1 = flag;
        return flag1;
    }
    // The router receives jsHandler, so routed URLs can trigger the share or session messages that
    // handler processes.
    if(urlRouter.route(s, getActivity(), webView, jsHandler))
        return flag;
    if(s.startsWith("http://") || s.startsWith("https://") || s.startsWith("ftp://") || s.startsWith("ftps://") || s.startsWith("file://") || s.startsWith("data://"))
        flag = false;
    return flag;
}

/**
 * Same decision as shouldOverrideUrl; onPageStarted uses it to stop loads that never passed
 * through shouldOverrideUrlLoading, such as loadUrl calls.
 */
protected final boolean interceptUrl(String s)
{
    return shouldOverrideUrl(s);
}

protected final void finishPullRefresh()
{
    if(pullToRefreshView != null)
        ((PullToRefreshWebView)pullToRefreshView).onRefreshComplete();
}

/**
 * Hook for subclasses, called on every progress change after the progress bar has been updated.
 */
protected void onLoadProgress(WebView webview, int i)
{
}

/**
 * Subclasses can return true to stop page alert dialogs from being shown.
 */
protected static boolean isJsAlertBlocked()
{
    return false;
}

/**
 * Swaps the WebView for the empty view in its failed state; the retry button reloads only when a
 * network is connected.
 */
protected void showNetworkError()
{
    if(webView == null)
        return;
    emptyView.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
    emptyView.resetAsFailed(new View.OnClickListener(){
        @Override
        public final void onClick(View v)
        {
            if(NetworkTypeUtil.isNetworkConnected(getActivity()))
            {
                webView.reload();
                // Marks the retry, so that onPageFinished hides the error view once the reloaded
                // page has finished.
                needsReload = true;
                return;
            } else
            {
                ToastUtils.showShortToastRes(R.string.bbsdk_no_network);
                return;
            }
        }
    });

}

/**
 * Brings the WebView back and clears the retry flag, so later page loads do not call this again.
 */
protected final void hideNetworkError()
{
    if(webView == null || getActivity() == null)
    {
        return;
    } else
    {
        emptyView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        needsReload = false;
        return;
    }
}

/**
 * Builds the shake detector once and keeps it in shakeListener; registering and unregistering
 * happen elsewhere, in shakeHandler, onPause, onResume and onDestroyView.
 */
private void registerShakeListener()
{
    if(shakeListener != null)
        return;
    shakeListener = new SensorEventListener() {
        private long lastUpdateTime;
        private float currentX;
        private float currentY;
        private float currentZ;
        private long lastShakeTime = 0L;
        private float lastX = 0.0F;
        private float lastY = 0.0F;
        private float lastZ = 0.0F;

        @Override
        public final void onSensorChanged(SensorEvent event)
        {
            float[] values = event.values;
            int type = event.sensor.getType();
            Logger.debug("shake", "type :" + type);
            // Type 1 is the accelerometer; events from any other sensor are ignored.
            if(type != 1)
                return;
            long now = System.currentTimeMillis();
            long previous = lastUpdateTime;
            // sample at most every 100 ms
            if(now - previous > 100L)
            {
                lastUpdateTime = now;
                currentX = event.values[0];
                currentY = event.values[1];
                // Only the Z component is taken as an absolute value before the three are summed;
                // X and Y keep their sign.
                currentZ = Math.abs(values[2]);
                float prevX = lastX;
                // change of the summed acceleration per time, scaled; 0 for the first sample
                float speed = prevX != 0.0F
                        ? 10000.0F * (Math.abs(currentX + currentY + currentZ - prevX - lastY - lastZ) / (now - previous))
                        : 0.0F;
                // Triggers when the scaled change passes 950 and at least one second has passed
                // since the last shake. Example: the summed axes move from 10 to 30 over 200 ms,
                // so 10000 × 20 / 200 = 1000, which is above 950 and fires.
                if(speed > 950.0F && now - lastShakeTime > 1000L)
                {
                    lastShakeTime = now;
                    // Vibration only happens while the fragment is visible; the sound depends on
                    // the user setting checked in isShakeSoundOn.
                    if(!pageHidden)
                        ((Vibrator)getActivity().getSystemService("vibrator")).vibrate(200L);
                    try
                    {
                        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.hangout_ringtone);
                        if(player != null && isShakeSoundOn())
                            player.start();
                    }
                    catch(Exception exception)
                    {
                    }
                    // A shake is reported only once: the listener removes itself, so the page has
                    // to call shakeListen again to get another shake.
                    shakeRegistered = false;
                    sensorManager.unregisterListener(shakeListener);
                    // Calls the page function registered by shakeListen, with no arguments.
                    webView.loadUrl(String.format("javascript:%s()", shakeCallbackName));
                }
                // The current sample becomes the baseline for the next sample, which is at least
                // 100 ms later.
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };
}

/**
 * Stops shake sampling while the fragment is paused; onResume restores it only if a shake request
 * is still pending.
 */
@Override
public void onPause()
{
    super.onPause();
    pageHidden = true;
    if(sensorManager != null)
        sensorManager.unregisterListener(shakeListener);
    try
    {
        // freeMemory is looked up by reflection, so WebView versions without it end up in the
        // empty catch instead of failing.
        WebView.class.getMethod("freeMemory").invoke(webView);
    }
    catch(Exception exception)
    {
    }
}

/**
 * Loads the starting URL; it does nothing before the arguments supplied one or after onDestroyView
 * has cleared the WebView.
 */
protected final void loadApiUrl()
{
    if(apiUrl == null)
        return;
    if(webView == null || getActivity() == null)
        return;
    webView.loadUrl(apiUrl);
}

@Override
public void onConfigurationChanged(Configuration configuration)
{
    super.onConfigurationChanged(configuration);
}

@Override
public void onSaveInstanceState(Bundle bundle)
{
    super.onSaveInstanceState(bundle);
}

@Override
public void onResume()
{
    super.onResume();
    pageHidden = false;
    // Re-registers only while a shake request is pending, and shows a toast when the sensor cannot
    // be registered.
    if(shakeRegistered && sensorManager != null && accelerometer != null && !sensorManager.registerListener(shakeListener, accelerometer, 3))
        ToastUtils.showShortToastRes(R.string.bbsdk_not_found_sensor_listener);
}

/**
 * Handles a platform picked later from the share dialog, with the same dispatch as an immediate
 * pick.
 */
@Override
public void onShareDialogClick(int i)
{
    dispatchShare(i);
    super.onShareDialogClick(i);
}

/**
 * Fills gaps in the share fields before sharing: an empty URL becomes the WebView's current URL,
 * an empty description becomes the summary string, and an empty title becomes that description.
 * Example: with title and description both empty, the summary string is used as both.
 */
private void dispatchShare(int i)
{
    if(webView == null || getActivity() == null)
    {
        return;
    }
    // Only the empty string is replaced here; a null shareUrl is passed on unchanged.
    if(TextUtils.equals(shareUrl, ""))
        shareUrl = webView.getUrl();
    String s = shareDesc;
    if(TextUtils.isEmpty(shareDesc))
        s = getString(R.string.summary);
    if(TextUtils.isEmpty(shareTitle))
        shareTitle = s;
    shareToPlatform(i, s, shareUrl, shareImage, shareTitle, null, 0);
}

/**
 * Sends the page a string of the form {"session":...,"ts":...,"udid":...,"uid":...,"sign":...} by
 * calling jsCallbackName with it in single quotes. sign is the MD5 of the same four parameters as
 * built by RequestParams. With a session but no cached user info, it logs in and waits for the
 * MinebexUserInfo event, which calls this method again.
 */
private void pushUserSession()
    throws UnsupportedEncodingException
{
    if(webView == null || getActivity() == null || !UserSessionManager.hasSession() || TextUtils.isEmpty(jsCallbackName))
        return;
    // Registering here makes sure the MinebexUserInfo event reaches onEventMainThread, which
    // retries this method.
    if(UserSessionManager.getUserInfo() == null)
    {
        UserSessionManager.login();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return;
    }
    StringBuilder stringbuilder = new StringBuilder();
    RequestParams requestparams = new RequestParams();
    // The session token is read from secure preferences under "minebex_pref_session", and the same
    // value goes into both the page string and the signed parameters.
    String s = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
    stringbuilder.append("\"session\":\"").append(s).append("\"");
    requestparams.addParam("session", s);

    long ts = TimeUtils.elapsedSince(0L);
    stringbuilder.append(",\"ts\":").append(ts);

    requestparams.addParam("ts", String.valueOf(ts));

    String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
    stringbuilder.append(",\"udid\":\"").append(udid).append("\"");
    requestparams.addParam("udid", udid);

    int i;
    if(UserSessionManager.getUserInfo() == null)
        i = 0;
    else
        i = UserSessionManager.getUserInfo().mUId;
    stringbuilder.append(",\"uid\":\"").append(i).append("\"");
    requestparams.addParam("uid", String.valueOf(i));
    // The signature covers exactly the parameters added to requestparams above, so a field added
    // to the string without being added here is not signed.
    String s1 = SecurityUtils.md5(requestparams.toParamString(true), true);
    stringbuilder.append(",\"sign\":\"").append(s1).append("\"");
    webView.loadUrl(String.format("javascript:%s('%s')", new Object[] {
        jsCallbackName, (new StringBuilder("{")).append(stringbuilder.toString()).append("}").toString()
    }));
}

@Override
public void onDestroyView()
{
    super.onDestroyView();
    // Deletes every file in the temp image directory on a background executor, including the
    // camera's "upload.jpg"; any failure is only logged.
    AppExecutors.get().execute(new Runnable() {

        @Override
        public final void run()
        {
            try
            {
                File file = new File(Consts.TEMP_IMAGE_DIR);
                if(file.exists())
                {
                    File afile[] = file.listFiles();
                    int i = 0;
                    int j = afile.length;
                    while(i < j)
                    {
                        afile[i].delete();
                        i++;
                    }
                }
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    });
    // The fragment may already have unregistered itself after the user-info event, so the check
    // avoids unregistering twice.
    if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this);
    webViewHelper.destroy();
    webViewHelper = null;
    // From here on, webView is null; the null checks in the bridge, routing and share paths make
    // any late callbacks return early.
    webView = null;
    if(broadcastReceiver != null && getActivity() != null)
    {
        getActivity().unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
    }
    if(sensorManager != null)
        sensorManager.unregisterListener(shakeListener);
    sensorManager = null;
    // A user-info fetch still running is cancelled so that it does not finish after the view is
    // gone.
    if(userInfoTask != null && userInfoTask.getStatus() != android.os.AsyncTask.Status.FINISHED)
    {
        userInfoTask.cancel(true);
        userInfoTask = null;
    }
}

/**
 * Returns true when the preference "setting_shake_music" is false or unset, so a stored true turns
 * the shake sounds off.
 */
public final boolean isShakeSoundOn()
{
    return !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("setting_shake_music", false);
}

/**
 * Reacts only to a successful share (code 0), and runs the page's share callback after a 100 ms
 * delay on the main thread.
 */
public void onEventMainThread(ShareResultEvent shareevent)
{
    if(shareevent.code != 0)
        return;
    if(webView != null)
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public final void run()
            {
                Logger.error("WebViewActivity", "shared");
                if(!TextUtils.isEmpty(shareCallback))
                {
                    webView.loadUrl((new StringBuilder("javascript:")).append(shareCallback).toString());
                    return;
                } else
                {
                    return;
                }
            }
        }
, 100L);
}

public void onEventMainThread(MinebexUserInfo beibeiuserinfo)
{
    // Unregisters the whole fragment, so share results also stop arriving until
    // requestSessionForJs or pushUserSession registers it again.
    EventBus.getDefault().unregister(this);
    try
    {
        pushUserSession();
    }
    catch(UnsupportedEncodingException unsupportedencodingexception)
    {
        unsupportedencodingexception.printStackTrace();
    }
}

/**
 * Records which page function should receive the session. With a session, it pushes the data at
 * once; without one, it opens the login screen and waits on EventBus for the user info that
 * follows login.
 */
private void requestSessionForJs(String callbackName)
{
    jsCallbackName = callbackName;
    if(UserSessionManager.hasSession())
    {
        try
        {
            pushUserSession();
            return;
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        return;
    }
    Intent intent = PageNavigator.createLoginIntent((Context)getActivity());
    PageNavigator.startActivityWithAnim2(getActivity(), intent);
    if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
}

/**
 * Keeps the progress bar in step with page loading, records the page title and URL as share
 * defaults, and routes file-upload requests to a camera/gallery dialog.
 */
public class MineBexWebChromeClient extends WebChromeClient
{
    @Override
    public void onProgressChanged(WebView view, int i)
    {
        // The bar is shown at any progress below 100 when it was gone, and hidden again at 100.
        if(i < 100 && progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(i);
        if(i >= 100)
            progressBar.setVisibility(View.GONE);
        onLoadProgress(view, i);
        super.onProgressChanged(view, i);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        if(isJsAlertBlocked())
            return true;
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        // A page with a URL supplies the defaults that dispatchShare uses: its URL, with its title
        // as the description. Without a URL, the cached share values are cleared.
        if(view.getUrl() != null)
        {
            shareUrl = view.getUrl();
            shareDesc = title;
        } else
        {
            shareUrl = "";
            shareDesc = "";
            shareImage = "";
        }
        super.onReceivedTitle(view, title);
    }

    /**
     * Opens a choose-image dialog while no upload is pending; a second request while one is
     * pending is ignored and its callback is never answered. Cancel delivers null, item 0 asks for
     * the camera permission, and item 1 opens the gallery with request code 200.
     */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType)
    {
        if(filePathCallback != null || getActivity() == null)
            return;
        filePathCallback = callback;
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u9009\u62e9\u56fe\u7247");
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                if(filePathCallback != null)
                {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
        builder.setItems(new String[] {"\u7167\u76f8", "\u672c\u5730\u56fe\u5e93"}, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                if(which != 0)
                {
                    if(which == 1)
                    {
                        Intent intent = new Intent("android.intent.action.PICK", null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        PageNavigator.startFragmentActivityForResultSafely(BaseWebViewFragment.this, intent, 200);
                    }
                    return;
                }
                // The camera is reached through the permission helper; the photo result then comes
                // back to onActivityResult with request code 100.
                BaseWebViewCameraPermissions.requestCameraPermission(BaseWebViewFragment.this);
            }
        });
        builder.create().show();
    }

    /**
     * The one- and three-argument forms lead to the two-argument form, so every signature ends in
     * the same dialog.
     */
    public void openFileChooser(ValueCallback<Uri> callback)
    {
        openFileChooser(callback, "");
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture)
    {
        openFileChooser(callback, acceptType);
    }
}

/**
 * Fetches the user info on a background thread and stores it through UserSessionManager on the
 * main thread; a failed request yields null, and nothing is saved.
 */
public final class UserInfoTask extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchUserInfo();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        MinebexUserInfo info = (MinebexUserInfo)result;
        if(info != null)
            UserSessionManager.saveUserInfo(info);
    }

    private MinebexUserInfo fetchUserInfo()
    {
        try
        {
            return new GetUserInfoRequest().execute();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }
}

/**
 * Methods exposed to pages as window.minebex. They run on a WebView bridge thread, not the main
 * thread, which is why most of them post their work through runOnUiThread or a Handler.
 */
protected final class JsBridge
{
    @JavascriptInterface
    public final void shakeListen(String callbackName)
    {
        shakeCallbackName = callbackName;
        Logger.error("WebViewActivity", "callback : " + shakeCallbackName);
        shakeLastValue = 0.0F;
        shakeLastDelta = 0.0F;
        shakeLastSpeed = 0.0F;
        shakeLastTime = 0L;
        // The sensor has to be registered on the main thread, so the work is handed to
        // shakeHandler.
        shakeHandler.obtainMessage().sendToTarget();
    }

    @JavascriptInterface
    public final void martshow(String s)
    {
        Intent intent = PageNavigator.createBrandIntent();
        // s must be a decimal integer; otherwise Integer.valueOf throws NumberFormatException. The
        // same number is sent as both "mid" and "event_id".
        intent.putExtra("mid", Integer.valueOf(s));
        intent.putExtra("event_id", Integer.valueOf(s));
        PageNavigator.startActivityWithAnim2(getActivity(), intent);
    }

    /**
     * Shows a busy-network toast and closes the host activity, rather than reloading the page.
     */
    @JavascriptInterface
    public final void refresh()
    {
        Logger.debug("WebViewActivity", "stateurl :refresh");
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public final void run()
            {
                ToastUtils.showShortToast("\u7f51\u7edc\u7e41\u5fd9, \u8bf7\u5173\u95ed\u9875\u9762\u540e\u91cd\u8bd5");
                getActivity().finish();
            }
        });
    }

    /**
     * Plays the success or failure sound for "success" or "failed" and ignores any other value;
     * each player releases itself when playback completes.
     */
    @JavascriptInterface
    public final void playSound(String s)
    {
        Logger.error("WebViewActivity", "stateurl :" + s);
        if(TextUtils.equals(s, "success"))
        {
            MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.shake_success);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public final void onCompletion(MediaPlayer mediaPlayer)
                {
                    if(mediaPlayer != null)
                        mediaPlayer.release();
                }
            });
            if(player != null && isShakeSoundOn())
                player.start();
            return;
        }
        if(TextUtils.equals(s, "failed"))
        {
            MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.shake_failed);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public final void onCompletion(MediaPlayer mediaPlayer)
                {
                    if(mediaPlayer != null)
                        mediaPlayer.release();
                }
            });
            if(player != null && isShakeSoundOn())
                player.start();
        }
    }

    /**
     * Cancels an unfinished fetch before starting a new one, so only the latest request saves its
     * result.
     */
    @JavascriptInterface
    public final void refreshUserInfo()
    {
        if(userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED)
            userInfoTask.cancel(true);
        userInfoTask = new UserInfoTask();
        SystemUtils2.executeOnThreadPool(userInfoTask);
    }

    /**
     * Sets the URL, description and image from the page and preloads the image, then hands the
     * share to jsHandler on the main thread.
     */
    @JavascriptInterface
    public final void getShareContent(String url, String desc, String image)
    {
        Logger.debug("WebViewActivity", "share  content:url :" + url + "\ndesc +" + desc + "  img : " + image);
        shareDesc = desc;
        shareUrl = url;
        shareImage = image;
        // Clearing the title makes dispatchShare fall back to the description; clearing the
        // platform lets the dialog offer every platform.
        sharePlatform = null;
        shareTitle = null;
        ImageLoader.with(getActivity()).load(shareImage).preload();
        WebViewShareInfo info = new WebViewShareInfo();
        info.desc = shareDesc;
        info.title = shareTitle;
        info.url = shareUrl;
        info.largeImage = shareImage;
        info.platform = sharePlatform;
        info.callback = shareCallback;
        Message message = Message.obtain();
        message.obj = info;
        message.what = 0;
        jsHandler.sendMessage(message);
    }

    @JavascriptInterface
    public final void changeTitle(String title)
    {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public final void run()
            {
            }
        });
    }

    /**
     * Same flow as a routed session request: login first if needed, then the session string goes
     * to callbackName.
     */
    @JavascriptInterface
    public final void login(final String callbackName)
    {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public final void run()
            {
                requestSessionForJs(callbackName);
            }
        });
    }

    @JavascriptInterface
    public final void startActivity(final String className)
    {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public final void run()
            {
                try
                {
                    Class activityClass = Class.forName(className);
                    Intent intent = new Intent(getActivity(), activityClass);
                    getActivity().startActivity(intent);
                    return;
                }
                catch(ClassNotFoundException classnotfoundexception)
                {
                    classnotfoundexception.printStackTrace();
                    com.minebex.log.Logger.getLogger("WebInfo").d("can not start activity for WebViewActivity:" + className + "; e:" + classnotfoundexception.toString());
                    return;
                }
            }
        });
    }

    /**
     * Replies to callbackName with the installed version name of packageName, or an empty string
     * when that package is not installed.
     */
    @JavascriptInterface
    public final void checkApp(String packageName, String callbackName)
    {
        if(webView == null || getActivity() == null)
            return;
        TextUtils.isEmpty(packageName);
        String versionName = "";
        try
        {
            versionName = getActivity().getPackageManager().getPackageInfo(packageName, 1).versionName;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
        }
        webView.loadUrl(String.format("javascript:%s('%s')", callbackName, versionName));
    }

    /**
     * Replies to callbackName with 1 when a user session exists and 0 otherwise, on the main
     * thread.
     */
    @JavascriptInterface
    public final void checkLogin(final String callbackName)
    {
        if(webView == null || getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public final void run()
            {
                if(UserSessionManager.hasSession())
                {
                    webView.loadUrl(String.format("javascript:%s(1)", callbackName));
                    return;
                }
                webView.loadUrl(String.format("javascript:%s(0)", callbackName));
            }
        });
    }

    /**
     * Supplies share content for a share request already queued as uiHandler message 1000, and is
     * ignored when none is queued. It expects a JSON object with "title", "desc", "image" and
     * "url", plus optional "platform" and "callback".
     */
    @JavascriptInterface
    public final void setShareContent(final String content)
    {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public final void run()
            {
                if(!uiHandler.hasMessages(1000))
                    return;
                try
                {
                    JSONObject object = new JSONObject(content);
                    // A missing required key throws JSONException before the queued message is
                    // removed, so the fallback dialog still opens with the older values.
                    String title = object.getString("title");
                    String desc = object.getString("desc");
                    String image = object.getString("image");
                    String url = object.getString("url");
                    String platform = object.optString("platform");
                    String callback = object.optString("callback");
                    // Removing the queued message stops uiHandler from opening a second dialog for
                    // the same request.
                    uiHandler.removeMessages(1000);
                    shareTitle = title;
                    shareUrl = url;
                    shareImage = image;
                    shareDesc = desc;
                    sharePlatform = platform;
                    shareCallback = callback;
                    int i = showShareDialog(getActivity(), sharePlatform);
                    if(i != 0)
                        dispatchShare(i);
                    return;
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                    return;
                }
            }
        });
    }

    @JavascriptInterface
    public final void share()
    {
    }
}

/**
 * Applies the routing rules of shouldOverrideUrl to page navigation, swaps in the error view when
 * a load fails, and ends the pull-to-refresh animation when a page finishes.
 */
class MyWebViewClient extends WebViewClient
{
    private MyWebViewClient()
    {
    }

    /**
     * Returning true keeps the WebView from loading URLs that the router handled or whose scheme
     * it does not allow.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String s)
    {
        Logger.error("ray", "overriding url  :" + s);
        if(shouldOverrideUrl(s))
            return true;
        return super.shouldOverrideUrlLoading(view, s);
    }

    /**
     * Any load error swaps in the error view with its retry button.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showNetworkError();
        pageLoading = false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        try
        {
            if(HttpsDebugUtils.isCharlesHttpsEnabled())
            {
                handler.proceed();
                return;
            }
            super.onReceivedSslError(view, handler, error);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            super.onReceivedSslError(view, handler, error);
            return;
        }
    }

    @Override
    public void onPageStarted(WebView view, String s, Bitmap bitmap)
    {
        // Catches loads started without shouldOverrideUrlLoading and stops them when they would be
        // intercepted.
        if(webView != null && interceptUrl(s))
        {
            webView.stopLoading();
            Logger.error("ray", "return true");
        }
        super.onPageStarted(view, s, bitmap);
        pageLoading = true;
    }

    @Override
    @TargetApi(11)
    public void onPageFinished(WebView view, String s)
    {
        super.onPageFinished(view, s);
        finishPullRefresh();
        pageLoading = false;
        // After a retry from the error view, the first finished page restores the WebView.
        if(needsReload)
            hideNetworkError();
    }
}
}
