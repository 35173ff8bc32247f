/*
 * Product-detail web view that sets up JavaScript, storage, caching and the user agent, and
 * registers two JavaScript bridges. It intercepts every navigation and handles it natively.
 * Customer-service links open a separate web activity, or the login screen when signed out; all
 * other links go to HBRouter, then UrlRouter. loadDetailHtml wraps the description fragments into
 * a full page with a viewport script, lazy image loading, optional extra markup and a tap handler.
 * The tap handler calls ImageBridge to open an image viewer. setProductInfo supplies the iid and
 * type used by customer-service links; until it runs they are 0 and null.
 */
package com.valsaro.minebex.module.productdetail.views;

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
import com.valsaro.minebex.activity.PersistProductWebViewActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.event.ProductEvent;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.ObservableWebView;

import de.greenrobot.event.EventBus;

public class PdtWebView extends ObservableWebView {
    protected UrlRouter helper;
    /**
     * Set by setProductInfo; appended to customer-service URLs and carried in ProductEvent and the
     * launch intent.
     */
    protected int iid;
    protected String type;
    /**
     * The constructor casts its context to Activity, so inflating with any other context throws
     * ClassCastException. The activity is used for dialogs, intents, display metrics and
     * runOnUiThread.
     */
    private Activity activity;

    public PdtWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // File access, JavaScript, an app cache in the private "cache" directory, database storage
        // and DOM storage are all switched on.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            getSettings().setLoadsImagesAutomatically(true);
        }
        helper = UrlRouter.getInstance();
        // The bridge name "show_image" must match the tap script appended at the end of
        // loadDetailHtml, which calls show_image.showImage.
        addJavascriptInterface(new ImageBridge(), "show_image");
        addJavascriptInterface(new HybridBridge(this, getContext()), "WebViewJavascriptBridge");
        try {
            // Hybrid and app-version tokens are appended to the default agent; if reading the
            // version throws, the default agent is kept.
            settings.setUserAgentString(settings.getUserAgentString()
                    + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfo.getAppVersion(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    // Customer-service links are those with scheme "minebex" and query parameter
                    // target=customerService.
                    if (TextUtils.equals(uri.getScheme(), "minebex") && "customerService".equals(uri.getQueryParameter("target"))) {
                        final String modUrl = uri.getQueryParameter("url") + "?iid=" + iid + "&type=" + type;
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // When signed in, ProductEvent is posted before the activity
                                // starts, with share display off. Otherwise a toast asks the user
                                // to log in and the login screen slides in from the left.
                                if (UserManager.isLoggedIn()) {
                                    EventBus.getDefault().post(new ProductEvent(iid));
                                    Intent intent = new Intent(activity, PersistProductWebViewActivity.class);
                                    intent.putExtra("url", modUrl);
                                    intent.putExtra("iid", iid);
                                    intent.putExtra("title", activity.getString(R.string.my_custom_service));
									intent.putExtra("display_share", false);
                                    IntentHelper.startWebViewActivity(activity, intent);
                                } else {
                                    ToastUtils.showToast(R.string.tips_login_first);
                                    Intent intent = IntentHelper.getLoginIntent(activity);
                                    IntentHelper.startActivityAnimFromLeft(activity, intent);
                                }
                            }
                        });
                    } else {
                        // HBRouter.open returning true means it took the URL. Otherwise a fresh
                        // UrlRouter routes it if canHandle accepts it; if not, the link is
                        // silently dropped.
                        if (HBRouter.open(activity, url)) {
                            LogUtils.debug("HBRouter", "Hit Directly Open url = " + url);
                        } else {
                            LogUtils.info("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                            UrlRouter mUrlInterceptor = new UrlRouter();
                            if (mUrlInterceptor.canHandle(url)) {
                                mUrlInterceptor.route(url, activity);
                            }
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

            // The page's alert is replaced with a native dialog. setCancelable(false) leaves the
            // "ok" button as the only way to close it, and that button confirms the JsResult.
            // Returning true stops the WebView from showing its own alert.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (view != null) {
                    try {
                        AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
        // A scale of 0 leaves the initial zoom to the WebView's default.
        setInitialScale(0);
    }

    /**
     * The page is built in this order: head, rewritten fragments, lazy-load script, optional
     * extra, tap script, closing tags. It is then loaded with no base URL.
     */
    public void loadDetailHtml(String[] desList, String extra, boolean whiteBg) {
        StringBuilder htmlBuilder = new StringBuilder();
        // The two heads differ only in body background, #fff versus #eee. Both set a rem of
        // viewport width / 16 (360 px wide gives 22.5 px) and a viewport meta of scale 1/dpr. dpr
        // is devicePixelRatio only for iPhone user agents and 1 otherwise. The rem is recomputed
        // 300 ms after resize or a restored pageshow.
        if (whiteBg) {
            htmlBuilder.append("<!DOCTYPE html><html><head>    <meta charset=\"utf-8\">    <style type=\"text/css\">* {margin: 0;padding: 0} "
                    + "body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #fff} "
                    + "a {text-decoration: none}</style>    "
                    + "<script> ! function(a) {function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"}"
                    + " var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, "
                    + "d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); "
                    + "a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1), "
                    + "a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), "
                    + "e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), "
                    + "f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", "
                    + "minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? "
                    + "e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"),"
                    + " h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script>" + "</head><body>");
        } else {
            htmlBuilder.append("<!DOCTYPE html><html><head>    <meta charset=\"utf-8\">    <style type=\"text/css\">* {margin: 0;padding: 0} "
                    + "body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #eee} "
                    + "a {text-decoration: none}</style>    "
                    + "<script> ! function(a) {function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"}"
                    + " var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1,"
                    + " d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); "
                    + "a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1),"
                    + " a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), "
                    + "e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), f.setAttribute(\"content\", \"initial-scale=\" + d "
                    + "+ \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? "
                    + "e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script>"
                    + "</head><body>");
        }

        StringBuilder sb = new StringBuilder();
        // A null list yields a page with no description, though the scripts are still added.
        if (desList != null) {
            for (String desc : desList) {
                sb.append(desc);
            }
        }
        // 图片改为懒加载：src 换成 data-src，并预设高度
        int screenWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density);
        String preloadImgClass = String.format("height='%d' data-src=", screenWidth);
        // Every "src=" in the fragments becomes "height='360' data-src=", so <img src="a.jpg">
        // turns into <img height='360' data-src="a.jpg">. No fetch happens until the lazy script
        // restores src. The preset height reserves space so image offsets are spread down the
        // page. The replacement is plain text and applies to every "src=", whatever the tag.
        htmlBuilder.append(sb.toString().replace("src=", preloadImgClass));
		// The script gives every [data-src] element the placeholder and queues it with its real
		// URL. On the first tick and on scroll (debounced 80 ms), it loads queued images whose
		// band overlaps the viewport. The band runs from offsetTop − threshold to offsetTop +
		// height + threshold. On load the preset height is removed. Queue entries are spliced from
		// the highest index down, so earlier removals do not shift later ones. With threshold
		// 1280, screen 640 and scrollTop 0, an image at 1800 (showTop 520) loads, while one at
		// 2000 (showTop 720) waits.
		htmlBuilder.append("<script type = \"text/javascript\">(function(win, lib) {" +
        "    var defaultConfig = {" +
        "        placeholder: 'http://cdn.example/image/app/loading.jpg'," +
        "        threshold: 50," +
        "        originImgAttr: 'data-src'," +
        "        markAttr: 'use-lazyload'" +
        "    };" +
        "    var slice = Array.prototype.slice;" +
        "    var extend = function(tar) {" +
        "        var i, j, args = slice.call(arguments, 1);" +
        "        for (i in args) {" +
        "            for (j in args[i]) {" +
        "                tar[j] = args[i][j];" +
        "            }" +
        "        }" +
        "        return tar;" +
        "    };" +
        "    var getStyle = function(elem, name) {" +
        "        if (elem.style[name]) return elem.style[name];" +
        "        else if (document.defaultView && document.defaultView.getComputedStyle) {" +
        "            name = name.replace(/(A-Z)/g, '-$1');" +
        "            name = name.toLowerCase();" +
        "            var s = document.defaultView.getComputedStyle(elem, null);" +
        "            return s && s.getPropertyValue(name);" +
        "        } else if (elem.currentStyle) return elem.currentStyle[name];" +
        "        else return null;" +
        "    };" +
        "    var getHeight = function(elem) {" +
        "        return parseInt(getStyle(elem, 'height'));" +
        "    };" +
        "    var winHeight = function() {" +
        "        var de = document.documentElement;" +
        "        return window.innerHeight ||" +
        "            (de && de.clientHeight) ||" +
        "            document.body.clientHeight;" +
        "    };" +
        "    var offsetY = function(elem) {" +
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
        "" +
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
        "  };\n" +
        " \n" +
        " window.addEventListener('scroll', debounce(scrollLoadImg,80), false);\n" +
        " \n        " +
        "return {" +
        "            getLazyImg: getLazyImg," +
        "            scrollLoadImg: scrollLoadImg," +
        "            watingImg: watingImg" +
        "        };" +
        "    };" +
        "})(window, window.lib || (window.lib = {}));" +
        "window.lib.lazyload({" +
        "    threshold: 1280," +
        "    markAttr: 'data-src'," +
        "    originImgAttr: 'data-src'"+
        "}); </script>");

        // Extra markup is added after the rewrite and the lazy script, so its images keep their
        // src and load normally.
        if (!TextUtils.isEmpty(extra))
            htmlBuilder.append(extra);
        // Runs last, so it also covers images in extra. A tap on any img that is not id "my" and
        // not inside a link sends its current src and size to ImageBridge.
        htmlBuilder.append("<script >var img = document.getElementsByTagName('img');for ( var i=0; i < img.length; i++ ) {if ( " +
                "img[i].id !== 'my') {img[i].addEventListener(\"click\", function () { if ( this.parentElement.tagName.toUpperCase() !== 'A' ) { " +
                "show_image.showImage(this.src, this.width, this.height);}}, true);}}</script>");

        htmlBuilder.append("</body></html>");

        this.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html", "utf-8", null);
    }

    /**
     * Must be called before a customer-service link is tapped, or the link carries iid 0 and type
     * null.
     */
    public void setProductInfo(int iid, String category) {
        this.iid = iid;
        type = category;
    }

    class ImageBridge {
        @JavascriptInterface
        public void showImage(String url, int width, int height) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = IntentHelper.getImageWebViewIntent(activity);
                // A size suffix such as "!400x400.jpg" is stripped, so "a.jpg!400x400.jpg" becomes
                // "a.jpg".
                url = url.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", "");
                intent.putExtra("image_url", url);
                // Float aspect ratio, e.g. 300/200 gives 1.5. A height of 0 yields Infinity, or
                // NaN when both are 0.
                intent.putExtra("width_height", (float) width / (float) height);
                IntentHelper.startActivityAnimZoomIn(activity, intent);
            }
        }
    }
}
