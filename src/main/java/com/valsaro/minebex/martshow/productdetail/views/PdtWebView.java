/*
 * Product detail web view that renders HTML image and footer content and sends every link the page
 * tries to open into the app instead of loading it. The constructor sets up the web settings, adds
 * an app tag to the user agent, registers two JavaScript objects and installs clients that catch
 * navigation and alerts. loadHtmlContent builds a full page from several parts: a sizing script,
 * the image fragments rewritten for lazy loading, the lazy loader, an optional footer, and a click
 * hook that calls ImageJsInterface.showImage to open an image viewer. setItemInfo supplies the
 * item id and type that the customer service link carries, so it must run before that link is
 * tapped.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.ObservableWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.valsaro.minebex.utils.IntentHelper;

public class PdtWebView extends ObservableWebView {
    /**
     * The constructing context cast to an Activity. It is used to start screens, build dialogs,
     * run work on the UI thread and read display metrics, so the view must be created with an
     * Activity context or the constructor throws ClassCastException.
     */
    private Activity activity;

    protected UrlRouter helper;

    /**
     * Item id and type, set only through setItemInfo. Until then they hold 0 and null, which
     * appear as "iid=0&type=null" in the customer service URL.
     */
    protected int itemId;
    protected String itemType;

    public PdtWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Page scripts see this object under the name show_image. The click script added by
     * loadHtmlContent calls showImage with an image's src and its rendered size.
     */
    class ImageJsInterface {
        @JavascriptInterface
        public void showImage(String url, int width, int height) {
            // Null or empty URLs are ignored, so no viewer opens without an image.
            if (TextUtils.isEmpty(url))
                return;
            Intent intent = IntentHelper.getDisplayImageIntent(activity);
            // Strips a size and format suffix, so "a.jpg!640x480.jpg" becomes "a.jpg" and the
            // viewer gets the base image URL.
            String mUrl = url.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", "");
            intent.putExtra("image_url", mUrl);
            // Aspect ratio as width over height, so 300 by 200 gives 1.5. Because this is float
            // division, a zero height gives Infinity, or NaN when both are zero, instead of
            // throwing.
            intent.putExtra("width_height", (float) width / (float) height);
            IntentUtils.startActivity(activity, intent);
        }
    }

    public PdtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Scripts must run for the sizing, lazy loading and click hooks in loadHtmlContent and for
        // both registered bridge objects.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // App cache files go to the app-private "cache" directory returned by getDir; mode 0 is
        // MODE_PRIVATE.
        webSettings.setAppCachePath(context.getDir("cache", 0).getPath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        }
        helper = UrlRouter.getInstance();

        // Both objects are registered before any page loads, because objects added with
        // addJavascriptInterface only become visible to pages loaded after the call.
        addJavascriptInterface(new ImageJsInterface(), "show_image");
        addJavascriptInterface(new HybridBridge(this, getContext()), "WebViewJavascriptBridge");

        try {
            String ua = webSettings.getUserAgentString();
            // Appends " Hybrid/1.0.1 Minebex/<app version> (Android)" to the default agent. Any
            // failure is only printed, and the default agent stays in place.
            String v = String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfo.getAppVersion(getContext()));
            webSettings.setUserAgentString(ua + v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every link the page follows passes through here instead of loading in this view.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    // Catches customer service links: a minebex-scheme URL whose target query
                    // parameter is customerService.
                    if (TextUtils.equals(uri.getScheme(), "minebex")
                            && "customerService".equals(uri.getQueryParameter("target"))) {
                        String customerUrl = uri.getQueryParameter("url") + "?iid=" + itemId +
                                "&type=" + itemType;
                        // The login check and navigation are posted to the UI thread because they
                        // show toasts and start activities.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean isLogin = UserManager.isLoggedIn();
                                if (isLogin) {
                                    String u = customerUrl;
                                    try {
                                        // The whole customer URL is percent-encoded so its own ?
                                        // and & stay inside one value of the outer url parameter.
                                        // If encoding fails, the raw text is used.
                                        u = URLEncoder.encode(customerUrl, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    String url = "minebex://bb/base/customer?url=" + u + "&iid=" + itemId
                                            + "&title=" + activity.getString(R.string.my_custom_service) + "&display_share=false";
                                    HBRouter.open(getContext(), url);
                                } else {
                                    ToastUtils.showToast(R.string.tips_login_first);
                                    Intent intent = IntentUtils.getLoginIntent(activity);
                                    IntentUtils.startActivity(activity, intent);
                                }
                            }
                        });
                    } else if (url.startsWith("minebex://bb/im/newchat") && !UserManager.isLoggedIn()) {
                        ToastUtils.showToast(R.string.tips_login_first);
                        Intent intent = IntentUtils.getLoginIntent(activity);
                        IntentUtils.startActivity(activity, intent);
                    } else if (HBRouter.open(activity, url)) {
                        LogUtils.debug("HBRouter", "Hit Directly Open url = " + url);
                    } else {
                        LogUtils.info("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                        // Last resort: a fresh UrlRouter is asked whether it can route the URL,
                        // and URLs it rejects are dropped.
                        UrlRouter handler = new UrlRouter();
                        if (handler.canHandle(url))
                            handler.route(url, activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always true, so the view never loads the URL itself, even when no branch handled
                // it or an exception was thrown.
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Replaces the WebView's alert with a dialog that cannot be cancelled and whose
                // only button confirms the JsResult, so page script resumes only after the user
                // taps it.
                if (view != null)
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setMessage(message).setPositiveButton("ok",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                result.confirm();
                                            }
                                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Returning true tells the WebView the alert is handled here, so it shows none of
                // its own.
                return true;
            }
        });

        // A scale of 0 leaves the initial zoom to the WebView's default behavior.
        setInitialScale(0);
    }

    /**
     * images are HTML fragments joined in order, mFooter is raw HTML placed after them, and
     * needBack chooses a white page background over light gray.
     */
    public void loadHtmlContent(String images[], String mFooter, boolean needBack) {
        StringBuilder builder = new StringBuilder();
        // page head; only the body background color differs
        if (needBack) {
            // The head script sets the root font size to one sixteenth of the page width and
            // recomputes it 300 ms after a resize or a pageshow from cache. It also writes a
            // viewport meta with scale 1/devicePixelRatio for iPhone user agents and 1 for all
            // others.
            builder.append("<!DOCTYPE html>"
                    + "<html>"
                    + "<head>"
                    + "    <meta charset=\"utf-8\">"
                    + "    <style type=\"text/css\">"
                    + "* {margin: 0;padding: 0} "
                    + "body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #fff} "
                    + "a {text-decoration: none}"
                    + "</style>"
                    + "    <script> ! function(a) {"
                    + "function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"} "
                    + "var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); "
                    + "a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1), a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script>"
                    + "</head>"
                    + "<body>");
        } else {
            builder.append("<!DOCTYPE html>"
                    + "<html>"
                    + "<head>"
                    + "    <meta charset=\"utf-8\">"
                    + "    <style type=\"text/css\">"
                    + "* {margin: 0;padding: 0} "
                    + "body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #eee} "
                    + "a {text-decoration: none}"
                    + "</style>"
                    + "    <script> ! function(a) {"
                    + "function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"} "
                    + "var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); "
                    + "a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1), a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script>"
                    + "</head>"
                    + "<body>"
                    + "");
        }

        // give every image a fixed height and move src to data-src so it is loaded lazily
        StringBuilder sbImgs = new StringBuilder();
        // Null images adds no fragments, and the page still loads with the loader, footer and
        // click hook.
        if (images != null) {
            for (String item : images) {
                sbImgs.append(item);
            }
        }

        // The reserved height in CSS pixels equals the screen width in dp, so 1080 px at density
        // 3.0 gives height='360'. Each image holds that height until its real image loads.
        String mkImgHeight = String.format("height=\'%d\' data-src=",
                (int) (this.activity.getResources().getDisplayMetrics().widthPixels /
                        this.activity.getResources().getDisplayMetrics().density));

        // This is a plain text replacement. Every "src=" anywhere in the fragments becomes
        // "height='360' data-src=" in the example above, so the page does not fetch the originals
        // at first. The loader later restores src and removes the height once the image loads.
        String imgInit = sbImgs.toString().replace("src=", mkImgHeight);
        builder.append(imgInit);

        // local lazyload img
        String mLazyScriptCode = "<script type = \"text/javascript\">" +
                "(function(win, lib) {" +
                "    var defaultConfig = {" +
                "        placeholder: 'http://cdn.example/image/app/loading.jpg'," +
                "        threshold: 50," +
                "        originImgAttr: 'data-src'," +
                "        markAttr: 'use-lazyload'" +
                "    };    var slice = Array.prototype.slice;" +
                "    var extend = function(tar) {" +
                "        var i, j, args = slice.call(arguments, 1);" +
                "        for (i in args) {" +
                "            for (j in args[i]) {" +
                "                tar[j] = args[i][j];" +
                "            }" +
                "        }" +
                "        return tar;" +
                "    };    var getStyle = function(elem, name) {" +
                "        if (elem.style[name]) return elem.style[name];" +
                "        else if (document.defaultView && document.defaultView.getComputedStyle) {" +
                "            name = name.replace(/(A-Z)/g, '-$1');" +
                "            name = name.toLowerCase();" +
                "            var s = document.defaultView.getComputedStyle(elem, null);" +
                "            return s && s.getPropertyValue(name);" +
                "        } else if (elem.currentStyle) return elem.currentStyle[name];" +
                "        else return null;" +
                "    };    var getHeight = function(elem) {" +
                "        return parseInt(getStyle(elem, 'height'));" +
                "    };    var winHeight = function() {" +
                "        var de = document.documentElement;" +
                "        return window.innerHeight ||" +
                "            (de && de.clientHeight) ||" +
                "            document.body.clientHeight;" +
                "    };    var offsetY = function(elem) {" +
                "        return elem.offsetParent ?" +
                "            elem.offsetTop + offsetY(elem.offsetParent) :" +
                "            elem.offsetTop;" +
                "    };" +
                "    lib.lazyload = function(config) {" +
                "        var cf = extend({}, defaultConfig, config)," +
                "            len," +
                "            img," +
                "            scrollTop = 0," +
                "            screenHeight = winHeight()," +
                "            watingImg = []," +
                "            delImg = []," +
                "            dellen = 0;" +
                "        var scrollLoadImg = function() {" +
                "            scrollTop = document.body.scrollTop || document.documentElement.scrollTop;" +
                "            len = watingImg.length;" +
                "            delImg = [];" +
                "            for (var i = 0; i <= len-1; i++) {" +
                "                item = watingImg[i];" +
                "                showTop = offsetY(item.img) - cf.threshold;" +
                "                showBottom = showTop + 2 * cf.threshold + getHeight(item.img);" +
                "                if (showTop <= scrollTop + screenHeight && scrollTop <= showBottom) {" +
                "                    if (item.oriImg) {" +
                "                        item.img.setAttribute('src', item.oriImg);" +
                "                        item.img.onload = function () {" +
                "                            this.removeAttribute('height');" +
                "                        };" +
                "                    }" +
                "                   delImg.push(i);" +
                "                }" +
                "            }" +
                "            dellen = delImg.length;" +
                "            for(;dellen--;){" +
                "                watingImg.splice(delImg[dellen], 1);" +
                "            }" +
                "        };" +
                "        var getLazyImg = function() {" +
                "            var aImgs = document.querySelectorAll('[data-src]');" +
                "            slice.call(aImgs).forEach(function(img, index) {" +
                "                if (cf.placeholder !== null) {" +
                "                    img.src = cf.placeholder;" +
                "                }" +
                "                var info = {" +
                "                    img: img," +
                "                    oriImg: img.getAttribute(cf.originImgAttr)" +
                "                };" +
                "                watingImg.push(info);" +
                "                img.removeAttribute(cf.markAttr);" +
                "                img.removeAttribute(cf.originImgAttr);" +
                "            });" +
                "        };" +
                "        getLazyImg();" +
                "        setTimeout(function() {" +
                "            scrollLoadImg();" +
                "        });" +
                "\n function debounce(action, idle) {\n" +
                "    var last\n" +
                "    return function () {\n" +
                "      var args = arguments\n" +
                "      var self = this;\n" +
                "      clearTimeout(last)\n" +
                "      last = setTimeout(function() {\n" +
                "        action.apply(self, args)\n" +
                "      }, idle)\n" +
                "    }\n" +
                "  };\n \n" +
                " window.addEventListener('scroll', debounce(scrollLoadImg,80), false);\n \n" +
                "        return {" +
                "            getLazyImg: getLazyImg," +
                "            scrollLoadImg: scrollLoadImg," +
                "            watingImg: watingImg" +
                "        };" +
                "    };" +
                "})(window, window.lib || (window.lib = {}));" +
                "window.lib.lazyload({" +
                "    threshold: 1280," +
                "    markAttr: 'data-src'," +
                "    originImgAttr: 'data-src'" +
                "}); " +
                "</script>";
        // The loader comes after the images because it runs as soon as it is parsed and collects
        // only elements already in the page. Footer markup comes after it and so is not collected.
        builder.append(mLazyScriptCode);

        if (!TextUtils.isEmpty(mFooter))
            builder.append(mFooter);
        // Click hook for every img except one with id 'my' and those whose parent is a link. It
        // runs last, so it covers image and footer images alike. A click before lazy loading
        // passes the placeholder src.
        builder.append("<script >var img = document.getElementsByTagName('img');for ( var i=0; i < img.length; i++ ) {if ( img[i].id !== 'my') {img[i].addEventListener(\"click\", function () { if ( this.parentElement.tagName.toUpperCase() !== 'A' ) { show_image.showImage(this.src, this.width, this.height);}}, true);}}</script>");
        builder.append("</body></html>");

        // With a null base URL the page has no site to resolve against, so image and link URLs in
        // the fragments and footer need to be absolute.
        loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8",
                null);
    }

    /**
     * Must be called before a customer service link is tapped, since that link reads both values.
     */
    public void setItemInfo(int id, String type) {
        itemId = id;
        itemType = type;
    }
}
