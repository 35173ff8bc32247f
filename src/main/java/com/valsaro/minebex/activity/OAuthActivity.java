/*
 * Hosts an OAuth sign-in page in a WebView and watches its navigations for one of two callback
 * URLs carrying a token. A peer callback sends the token to the server as a login request; on
 * success the returned session is saved, account listeners are notified and the activity closes
 * with RESULT_OK. A bind callback instead opens BindActivity with the token and passes its outcome
 * back to this activity's caller. The token field is shared by both WebViewClient hooks, so only
 * the first callback that yields a non-empty token is acted on.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.AuthLoginRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 授权登录
 */
public class OAuthActivity extends BaseSwipeBackActivity {

    private WebView webView;
    protected MineBexApplication application;
    String title;
    private AuthLoginRequest loginRequest;
    /**
     * Stays empty until a callback URL yields a token; once set, both URL hooks ignore every later
     * navigation.
     */
    private String token;

    /**
     * Relays page-load progress sent from the WebChromeClient; only messages with what 200 are
     * handled.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {
                setSupportProgress(msg.arg1);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.activity_webview);

        webView = (WebView) findViewById(AppResources.IdRes.webview_container);
        application = MineBexApplication.getInstance();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        try {
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                Message m = Message.obtain();
                // The WebView reports progress as 0 to 100 and it is multiplied by 100 here, so 50
                // is sent as 5000.
                m.arg1 = newProgress * 100;
                m.what = 200;
                progressHandler.sendMessage(m);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // Shows page alerts as a native dialog, and the OK button confirms the JsResult to
                // release the page's script.
                final AlertDialog.Builder builder = new AlertDialog.Builder(OAuthActivity.this).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                // The dialog cannot be cancelled, so OK is the only way to close it.
                builder.setCancelable(false);

                builder.create().show();

                // Returning true tells the WebView the alert has been handled.
                return true;
            }
        });
        // The caller must pass a url extra; if it is absent, getStringExtra returns null and the
        // contains call throws.
        String url = getIntent().getStringExtra("url");
        // The channel is appended as a query parameter: a url of a/b becomes a/b?bd=channel, and
        // a/b?x=1 becomes a/b?x=1&bd=channel.
        if (url.contains("?")) {
            url += "&bd=" + DeviceInfo2.getChannel();
        } else {
            url += "?bd=" + DeviceInfo2.getChannel();
        }
        title = getIntent().getStringExtra("title");

        webView.loadUrl(url);

        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        // Catches the OAuth callback page and takes the token from it
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once a token is held, this returns false for every URL, so the WebView loads it
            // normally.
            if (TextUtils.isEmpty(token)) {
                if (url.startsWith("http://api.mall.example/oauth/peer?token=")) {
                    token = Uri.parse(url).getQueryParameter("token");
                    if (!TextUtils.isEmpty(token)) {
                        // Stops loading the callback page so the WebView does not go on to display
                        // it.
                        webView.stopLoading();
                        requestLogin();
                        // Returning true keeps the WebView from loading the callback URL.
                        return true;
                    }
                } else if (url.startsWith("http://api.mall.example/oauth/bind?token=")) {
                    token = Uri.parse(url).getQueryParameter("token");
                    if (!TextUtils.isEmpty(token)) {
                        webView.stopLoading();
                        startBindActivity();
                        return true;
                    }
                }
            }

            // URLs that are not callbacks, or callbacks without a token, load normally.
            return false;
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String
                description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Repeats the callback check for loads that start without passing through
            // shouldOverrideUrlLoading, such as the initial loadUrl. Because the token is set on
            // the first match, only one path triggers login or binding.
            if (TextUtils.isEmpty(token)) {
                if (url.startsWith("http://api.mall.example/oauth/peer?token=")) {
                    token = Uri.parse(url).getQueryParameter("token");
                    if (!TextUtils.isEmpty(token)) {
                        webView.stopLoading();
                        requestLogin();
                    }
                } else if (url.startsWith("http://api.mall.example/oauth/bind?token=")) {
                    token = Uri.parse(url).getQueryParameter("token");
                    if (!TextUtils.isEmpty(token)) {
                        webView.stopLoading();
                        startBindActivity();
                    }
                }
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * Handles the result of the token login request started by requestLogin.
     */
    private ApiCallback loginListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // The session string returned by the server is stored under the session preference
                // key before listeners are told that the login changed.
                PrefUtils.putString(application, "minebex_pref_session", result.data);
                AccountManager.notifyLoginChanged();
                OAuthActivity.this.setResult(RESULT_OK);
                OAuthActivity.this.finish();
            } else {
                // If the server reports failure, its message is shown and the activity stays open.
                ToastUtils.show(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private void requestLogin() {

        // Ends an unfinished earlier request so that only one login request is outstanding at a
        // time.
        if (loginRequest != null && !loginRequest.isFinished) {
            loginRequest.finish();
        }
        loginRequest = new AuthLoginRequest();
        loginRequest.setToken(token).setRequestListener(loginListener);
        ApiBlockFilter.dispatch(loginRequest);
    }

    private void startBindActivity() {
        Intent intent = new Intent(this, BindActivity.class);
        // The token is handed to BindActivity along with type 5. Request code 5 routes its result
        // to onActivityResult.
        intent.putExtra("type", 5);
        intent.putExtra("token", token);
        PageNavigator.startActivitySafely(this, intent, 5);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 5:
                // The activity closes whatever the bind result was, but it reports RESULT_OK only
                // when binding succeeded.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends any outstanding login request before the activity is destroyed.
        if (loginRequest != null) {
            loginRequest.finish();
        }
        super.onDestroy();
    }
}
