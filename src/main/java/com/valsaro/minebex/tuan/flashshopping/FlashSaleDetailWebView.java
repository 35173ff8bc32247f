/*
 * Shows a flash-sale product's HTML detail in a WebView with JavaScript, DOM storage and a user
 * agent tagged with the app version. setContent wraps the given HTML fragment in a page that caps
 * image width to the screen minus a margin and adds a script calling showImage on the object
 * registered as show_image when an image outside a link is tapped. Each link the page tries to
 * open is handled in code: a minebex-scheme link with target customerService opens customer
 * service for the product given by setIid, or the login screen when signed out, and other links go
 * to UrlRouter if it can handle them. JavaScript alerts appear as native dialogs.
 */
package com.valsaro.minebex.tuan.flashshopping;

import com.valsaro.minebex.utils.AppUtils3;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.log.Logger;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BaseWebView;

public class FlashSaleDetailWebView extends BaseWebView {
    private Activity mActivity;
    protected UrlRouter mHelper;
    /**
     * Product id added to the customer service URL; 0 until setIid is called.
     */
    protected int mIid;

    public FlashSaleDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashSaleDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity; it is cast here and later used for dialogs, strings and
        // starting screens.
        mActivity = (Activity) context;

        WebSettings s = getSettings();
        s.setBuiltInZoomControls(false);
        s.setSupportZoom(false);
        s.setAllowFileAccess(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setJavaScriptEnabled(true);
        s.setAppCacheEnabled(true);
        s.setTextSize(WebSettings.TextSize.NORMAL);
        s.setAppCachePath(context.getDir("cache", 0).getPath());
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            s.setLoadsImagesAutomatically(true);
        }
        mHelper = UrlRouter.getInstance();
        // The script built in setContent calls showImage on this name.
        addJavascriptInterface(new ShowImageBridge(), "show_image");

        try {
            // Appends " Minebex/<app version> (Android)" to the default user agent; if reading the
            // version throws, the default agent is kept.
            String beibeiwebuagent = String.format(" Minebex/%s (Android)", DeviceInfo.getAppVersion(getContext()));
            String ua = s.getUserAgentString();
            ua += beibeiwebuagent;
            s.setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The true returned below for every URL means the WebView never loads a clicked
                // link itself, even when parsing or routing throws.
                try {
                    // 调用本地方法跳转到客服
                    Uri uri = Uri.parse(url);
                    if (TextUtils.equals(uri.getScheme(), "minebex")) {
                        String target = uri.getQueryParameter("target");
                        if ("customerService".equals(target)) {
                            // The iid is added after "?", e.g. a url value ending in /service and
                            // iid 42 give /service?iid=42.
                            final String customerUrl = uri.getQueryParameter("url") + "?iid=" + mIid;
                            // 在UI线程中启动Activity
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Signed-out users get a toast and the login screen instead of
                                    // the customer service page.
                                    if (AccountManager.isLoggedIn()) {
                                        Intent intent = TuanNavigator.getWebviewIntent();
                                        intent.putExtra(
                                                "url", customerUrl);
                                        intent.putExtra(
                                                "title",
                                                mActivity.getString(R.string.my_custom_service));
                                        intent.putExtra("display_share",
                                                false);
                                        TuanNavigator.startActivityWithAnim(mActivity, intent);
                                    } else {
                                        ToastUtils.showToast(R.string.tips_login_first);
                                        Intent intent = TuanNavigator.getLoginIntent();
                                        TuanNavigator.startActivityWithAnim(mActivity, intent);
                                    }
                                }
                            });
                        }

                    } else {
                        Logger.d("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                        // Links the router cannot handle are ignored, since the method still
                        // returns true.
                        UrlRouter h = new UrlRouter();
                        if (h.canHandle(url)) {
                            h.route(url, mActivity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (view != null) {
                    try {
                        AlertDialog.Builder b = new AlertDialog.Builder(mActivity).setMessage(message).setPositiveButton(
                                "ok", new AlertDialog.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                                        result.confirm();
                                    }
                                });
                        b.setCancelable(false);
                        b.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        setInitialScale(0);
    }

    /**
     * The customer service handler reads mIid when a link is tapped, so this must be set before
     * then.
     */
    public void setIid(int iid) {
        this.mIid = iid;
    }

    public void setContent(String content) {
        // Image width limit in CSS pixels: screen width minus 32dp, converted back to dp. A screen
        // 1080 px wide at a density of 3 gives 32dp = 96 px, maxWidth 984 px and webWidth 328.
        int maxWidth = TuanUtils.getScreenWidth(mActivity) - AppUtils3.dpToPx(mActivity, 32.0F);
        int webWidth = AppUtils3.pxToDp(mActivity, maxWidth);

        // Each src= becomes height='320' data-src=, so images carry no src when the HTML is parsed
        // and are not fetched then; the lazyload.js asset is included at the end of the body.
        content = content.replace("src=", "height=\'320\' data-src=");
        // String.format fills the two slots in order, the width limit into max-width and the
        // content into the body; images whose id is "my" get no tap handler.
        String tplContent = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>"
                + "<style type=\"text/css\">body {font-size: 12pt;font-weight: 100;}img{max-width:%dpx;height:auto;overflow:hidden;display:block;margin:0 auto;clear:both}a{color:#0087D5;text-decoration:none}</style></head><body>%s<script type=\"text/javascript\" src=\"file:///android_asset/lazyload.js\"></script></body>"
                + "<script >var img = document.getElementsByTagName('img');" +
                "for ( var i=0; i < img.length; i++ ) {" +
                "if ( img[i].id !== 'my') {img[i].addEventListener(\"click\", function () { " +
                "if ( this.parentElement.tagName.toUpperCase() !== 'A' ) { show_image.showImage(this.src, this.width, this.height);}}, true);}}</script>"
                + "</html>";
        String html = String.format(tplContent, webWidth, content);
        // No base or history URL is given; the page is passed as UTF-8 HTML text.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    class ShowImageBridge {

    }

}
