/*
 * Runs a third-party OAuth login in a WebView and watches its navigation for two callback URL
 * prefixes. A login callback's token is sent in an AuthLoginRequest; on success the returned
 * session is stored and the activity finishes with RESULT_OK. A bind callback's token opens the
 * bind-phone screen with request code 5, and onActivityResult passes its OK result on before
 * finishing. Both paths share the token field: once it is non-empty, both WebViewClient hooks stop
 * intercepting, so only the first callback that carries a token is acted on. Page progress reaches
 * the action bar progress through progressHandler.
 */
package com.valsaro.minebex.member.login.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.login.request.AuthLoginRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 第三方OAuth授权登录页面
 */
public class OAuthActivity extends SecureActivity {
    /**上下文*/
    protected Application app;
    /**WebView*/
    private WebView webView;
    /**
     * Token from the first matched callback URL. While it is non-empty, onPageStarted and
     * shouldOverrideUrlLoading both return early.
     */
    private String token;
    /**授权登录*/
    private AuthLoginRequest authRequest;
    /**标题*/
    private String title;
    /**
     * 进度条handler
     */
    private Handler progressHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 200 carry progress, and their arg1 has already been scaled
            // by the chrome client in onCreate.
            if (msg.what == 200){
                setSupportProgress(msg.arg1);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_webview);
        webView = (WebView) findViewById(R.id.member_webview_container);
        app = AppGlobals.getApplication();
        // On releases before API 19 the WebView can carry these built-in JavaScript interfaces, so
        // they are removed before any page loads.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);

        /** 允许JS打开窗口 */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A NullPointerException from enabling JavaScript is printed rather than allowed to abort
        // onCreate.
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Message msg = Message.obtain();
                // WebView reports progress from 0 to 100, and it is scaled to the 0 to 10000 range
                // of the window progress bar. For example, 45 becomes 4500.
                msg.arg1 = newProgress * 100;
                msg.what = 200;
                progressHandler.sendMessage(msg);
            }

            //用原生对话框展示JavaScript提示框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows the page's alert as a native dialog. It cannot be cancelled, so the only
                // way out is OK, which calls result.confirm and releases the page. Returning true
                // tells the WebView the alert was handled.
                AlertDialog.Builder b = new AlertDialog.Builder(OAuthActivity.this).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // The channel name is appended as a bd parameter, joined with "&" when the URL already has
        // a query and "?" otherwise. A URL ending in "/auth?x=1" gains "&bd=" followed by the
        // channel. The "url" extra must be present, since contains is called on it directly.
        if (!url.contains("?"))
            url += "?bd=" + DeviceInfo2.getChannelName(AppGlobals.getApplication());
        else
            url += "&bd=" + DeviceInfo2.getChannelName(AppGlobals.getApplication());

        title = getIntent().getStringExtra("title");
        webView.loadUrl(url);

        // The title extra is applied only when an action bar exists.
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5 is the bind-phone screen started from the WebView client. An OK result is
        // relayed to this activity's caller, and the activity finishes whatever the result was.
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK)
                    setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Ends the auth request, if one was ever created, before the base teardown.
        if (authRequest != null)
            authRequest.finish();
        super.onDestroy();
    }

    /**
     * Both URL hooks run the same matching logic. onPageStarted also sees the initial loadUrl,
     * which does not pass through shouldOverrideUrlLoading.
     */
    class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // After a token is taken, later page starts are ignored.
            if (!TextUtils.isEmpty(token))
                return;
            //登录成功
            if (url.startsWith("http://api.shop.example/oauth/peer?token=")) {
                // The token comes from the query string. If it is empty or absent, nothing is
                // intercepted and the page keeps loading.
                token = Uri.parse(url).getQueryParameter("token");
                if (!TextUtils.isEmpty(token)) {
                    webView.stopLoading();
                    // A request still in flight is finished before a new one replaces it, so only
                    // one auth request is live at a time.
                    if (authRequest != null && !authRequest.isFinished) {
                        authRequest.finish();
                    }
                    authRequest = new AuthLoginRequest();
                    authRequest.mEntityParams.put("token", token);
                    authRequest.setRequestListener(authListener);
                    RequestSender.send(authRequest);
                    return;
                }
            }
            //绑定手机
            else if (url.startsWith("http://api.shop.example/oauth/bind?token=")) {
                // Bind path: the token goes to the bind-phone screen with type 5 and request code
                // 5, the same extras LoginActivity uses for an account with no bound phone.
                token = Uri.parse(url).getQueryParameter("token");
                if (!TextUtils.isEmpty(token)) {
                    webView.stopLoading();
                    Intent intent = MemberRouterIntents.bindPhoneIntent(OAuthActivity.this);
                    intent.putExtra("type", 5);
                    intent.putExtra("token", token);
                    IntentHelper.startActivityForResultAnimFromLeft(OAuthActivity.this, intent, 5);
                    return;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * 网页拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself. True is returned only after a
            // callback has been consumed, and it stops that navigation.
            if (!TextUtils.isEmpty(token))
                return false;
            //登录成功
            if (url.startsWith("http://api.shop.example/oauth/peer?token=")) {
                token = Uri.parse(url).getQueryParameter("token");
                if (!TextUtils.isEmpty(token)) {
                    webView.stopLoading();
                    if (authRequest != null && !authRequest.isFinished) {
                        authRequest.finish();
                    }
                    authRequest = new AuthLoginRequest();
                    authRequest.mEntityParams.put("token", token);
                    authRequest.setRequestListener(authListener);
                    RequestSender.send(authRequest);
                    return true;
                }
            }
            //绑定手机
            else if (url.startsWith("http://api.shop.example/oauth/bind?token=")) {
                token = Uri.parse(url).getQueryParameter("token");
                if (!TextUtils.isEmpty(token)) {
                    webView.stopLoading();
                    Intent intent = MemberRouterIntents.bindPhoneIntent(OAuthActivity.this);
                    intent.putExtra("type", 5);
                    intent.putExtra("token", token);
                    IntentHelper.startActivityForResultAnimFromLeft(OAuthActivity.this, intent, 5);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 登录成功，处理返回结果
     */
    private RequestListener<CommonData> authListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData result) {
            // On success, result.data is stored as the session under the same preference key
            // LoginActivity uses, the login is recorded, and the activity closes with RESULT_OK.
            // On failure only a toast is shown.
            if (result.success) {
                PreferenceUtils.putSecureString(app, "minebex_pref_session", result.data);
                UserSessionManager.loginAndRecord(true);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };


}
