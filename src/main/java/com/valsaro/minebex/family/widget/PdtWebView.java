/*
 * A WebView for product detail HTML. The constructor enables JavaScript, storage and the app
 * cache, registers two JavaScript interfaces and adds app information to the user agent.
 * setContent wraps an HTML fragment in a full page with a rem-sizing script, a lazy image loader
 * and click handlers that call back into JsImageInterface to open a large-image screen.
 * dispatchTouchEvent keeps the parent from taking touches, except when the page is at its top and
 * the finger moves down. The context must be an Activity, because the constructor casts it and it
 * is later used for display metrics and starting the image screen.
 */
package com.valsaro.minebex.family.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.BaseWebView;

/**
 * webview控件
 *
 */
public class PdtWebView extends BaseWebView {

    /**
     * Holds the UrlRouter singleton, assigned in the constructor.
     */
    protected UrlRouter imageLoader;
    /**
     * Position of the last ACTION_DOWN; dispatchTouchEvent compares later moves against the Y
     * value.
     */
    private float lastTouchX;
    private float lastTouchY;
    private Activity activity;

    /**
     * Used by XML inflation; passes defStyle 0 on to the three-argument constructor.
     */
    public PdtWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Creating the view with a context that is not an Activity, such as the application
        // context, throws ClassCastException here.
        activity=(Activity)context;
        //设置webview属性
        WebSettings setting = getSettings();
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(false);
        // File access lets pages load file URLs, and the next two settings let page script run and
        // open windows without a user gesture.
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);

        // 允许webview加载 HTML5的Application Cache
        setting.setAppCacheEnabled(true);
        // NORMAL keeps text at 100% so the rem sizing in setContent controls font size.
        setting.setTextSize(WebSettings.TextSize.NORMAL);
        // 设置Application Cache存储路径
        setting.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        // 允许webview使用JavaScript本地存储
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);

        // setLoadsImagesAutomatically is called only on API 19 and above; older releases keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setting.setLoadsImagesAutomatically(true);
        }

        imageLoader = UrlRouter.getInstance();
        // Page script reaches JsImageInterface's JavascriptInterface methods under the name
        // show_image, and the click script written by setContent calls it.
        addJavascriptInterface(new JsImageInterface(), "show_image");
        // HybridBridge receives this view and its context; pages address it as
        // WebViewJavascriptBridge.
        addJavascriptInterface(new HybridBridge(this, getContext()), "WebViewJavascriptBridge");

        // If reading the app version throws, the user agent stays at the WebView default.
        try {
            String ua = setting.getUserAgentString();
            String version = DeviceInfo.getAppVersion(getContext());
            // A version string V appends " Hybrid/1.0.1 ShopApp/V (Android)" to the default user
            // agent, separated by the leading space.
            ua += String.format(" Hybrid/1.0.1 ShopApp/%s (Android)", version);
            setting.setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A scale of 0 keeps the WebView's default scaling, leaving the viewport meta written by
        // setContent's script to set the zoom.
        setInitialScale(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Touch down locks the parent out of intercepting, so page scrolling gets the gesture
            // first.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The parent gets the gesture back only for a downward drag while the page is at
                // its top. For example, down at y 100 and a move to y 130 with scrollY 0 releases
                // the lock, while the same move at scrollY 50 keeps it.
                if ((getScrollY() == 0 && event.getY() - lastTouchY > 0)) {
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture releases the lock so the parent starts the next gesture
                // without it.
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Whatever the action, the event still goes on to the WebView.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 加载图文详情
     * @param content
     */
    public void setContent(String content) {
        // The page is built as one string: head with style and sizing script, the rewritten
        // fragment, then the lazy loader and image click script, both placed after the content so
        // its img elements already exist when they run.
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("<html>");
        sb.append("<head>");
        sb.append("    <meta charset=\"utf-8\">");
        sb.append("    <style type=\"text/css\">");
        // Resets all margins and padding, sets the font stack and a grey page background, and
        // removes link underlines.
        sb.append("* {margin: 0;padding: 0} body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #eee} a {text-decoration: none}");
        sb.append("</style>");
        // Sets the root font size to one sixteenth of the page width, so rem units scale with
        // screen width. It also writes a viewport meta whose scale is 1 over devicePixelRatio on
        // iPhone user agents and 1 elsewhere, and it recomputes 300 ms after a resize or a page
        // restore from cache.
        sb.append("    <script> ! function(a) {function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"} var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1), a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script>");
        sb.append("</head>");
        sb.append("<body>");

        StringBuilder hbContent = new StringBuilder();

        // Null content gives a page that holds only the scripts.
        if (content != null) {
            hbContent.append(content);
        }

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // A screen width of 1080 turns every "src=" into "height='1080' data-src=", so img
        // src="a.jpg" becomes img height='1080' data-src="a.jpg". The image reserves a tall slot
        // and gets no real source until the lazy loader sets one. The replace is plain text, so
        // every src= in the fragment is rewritten, not only those on img tags.
        String attribute =String.format("height='%d' data-src=",w);
        //懒加载
        sb.append(hbContent.toString().replace("src=", attribute));
        // The loader gives every element carrying data-src the placeholder as its src and queues
        // it with its original URL. Once right after setup and on every scroll, it checks each
        // queued element's span widened by the threshold on both sides; if that span overlaps the
        // viewport, it sets src back to the original and drops the height attribute. Called here
        // with threshold 1280: with scrollTop 0 and a screen 800 tall, an image at offset 2000 has
        // showTop 720, which is at most 800, so it loads at once.
        sb.append("<!--lazyload start-->" +
                "    <script type=\"text/javascript\">" +
                "    (function(win, lib) {" +
                "        var defaultConfig = {" +
                "            placeholder: 'http://img.shop.example/image/app/app_loading.jpg'," +
                "            threshold: 50," +
                "            originImgAttr: 'data-src'," +
                "            markAttr: 'use-lazyload'" +
                "        };" +
                "        var slice = Array.prototype.slice;" +
                "        var extend = function(tar) {" +
                "            var i, j, args = slice.call(arguments, 1);" +
                "            for (i in args) {" +
                "                for (j in args[i]) {" +
                "                    tar[j] = args[i][j];" +
                "                }" +
                "            }" +
                "            return tar;" +
                "        };" +
                "        var getStyle = function(elem, name) {" +
                "            if (elem.style[name]) return elem.style[name];" +
                "            else if (document.defaultView && document.defaultView.getComputedStyle) {" +
                "                name = name.replace(/(A-Z)/g, '-$1');" +
                "                name = name.toLowerCase();" +
                "                var s = document.defaultView.getComputedStyle(elem, null);" +
                "                return s && s.getPropertyValue(name);" +
                "            } else if (elem.currentStyle) return elem.currentStyle[name];" +
                "            else return null;" +
                "        };" +
                "        var getHeight = function(elem) {" +
                "            return parseInt(getStyle(elem, 'height'));" +
                "        };" +
                "        var winHeight = function() {" +
                "            var de = document.documentElement;" +
                "            return window.innerHeight ||" +
                "                (de && de.clientHeight) ||" +
                "                document.body.clientHeight;" +
                "        };" +
                "        var offsetY = function(elem) {" +
                "            return elem.offsetParent ?" +
                "                elem.offsetTop + offsetY(elem.offsetParent) :" +
                "                elem.offsetTop;" +
                "        };" +
                "        lib.lazyload = function(config) {" +
                "            var cf = extend({}, defaultConfig, config)," +
                "                len," +
                "                img," +
                "                scrollTop = 0," +
                "                screenHeight = winHeight()," +
                "                loadedImg = []," +
                "                watingImg = [];" +
                "            var scrollLoadImg = function() {" +
                "                scrollTop = document.body.scrollTop || document.documentElement.scrollTop;" +
                "                len = watingImg.length;" +
                "                for (; len--;) {" +
                "                    item = watingImg[len];" +
                "                    showTop = offsetY(item.img) - cf.threshold;" +
                "                    showBottom = showTop + 2 * cf.threshold + getHeight(item.img);" +
                "                    if (showTop <= scrollTop + screenHeight && scrollTop <= showBottom) {" +
                "                        if (item.oriImg) {" +
                "                            item.img.setAttribute('src', item.oriImg);" +
                "                            item.img.removeAttribute('height');" +
                "                        }" +
                "                        watingImg.splice(len, 1);" +
                "                        loadedImg.push(img);" +
                "                    }" +
                "                }" +
                "            };" +
                "            var getLazyImg = function() {" +
                "                var aImgs = document.querySelectorAll('[data-src]');" +
                "                slice.call(aImgs).forEach(function(img, index) {" +
                "                    if (cf.placeholder !== null) {" +
                "                        img.src = cf.placeholder;" +
                "                    }" +
                "                    var info = {" +
                "                        img: img," +
                "                        oriImg: img.getAttribute(cf.originImgAttr)" +
                "                    };" +
                "                    var offsetTop = offsetY(img);" +
                "                    info.showTop = offsetTop - cf.threshold;" +
                "                    info.showBottom = offsetTop + getHeight(img) + cf.threshold;" +
                "                    watingImg.push(info);" +
                "                    img.removeAttribute(cf.markAttr);" +
                "                    img.removeAttribute(cf.originImgAttr);" +
                "                });" +
                "            };" +
                "            getLazyImg();" +
                "            setTimeout(function() {" +
                "                scrollLoadImg();" +
                "            });" +
                "            window.addEventListener('scroll', scrollLoadImg, false);" +
                "            return {" +
                "                getLazyImg: getLazyImg," +
                "                scrollLoadImg: scrollLoadImg," +
                "                loadedImg: loadedImg," +
                "                watingImg: watingImg" +
                "            };" +
                "        };" +
                "    })(window, window.lib || (window.lib = {}));" +
                "    window.lib.lazyload({" +
                "        threshold: 1280," +
                "        markAttr: 'data-src'," +
                "        originImgAttr: 'data-src'" +
                "    });" +
                "    </script>" +
                "<!--lazyload end-->");
        // Adds a capture-phase click listener to every img whose id is not 'my'. A click on an
        // image whose direct parent is not an anchor calls show_image.showImage with its current
        // src and rendered width and height.
        sb.append("<script >var img = document.getElementsByTagName('img');" +
                "for ( var i=0; i < img.length; i++ ) " +
                "{" +
                "if ( img[i].id !== 'my') {" +
                "img[i].addEventListener(\"click\", function () { if ( this.parentElement.tagName.toUpperCase() !== 'A' ) { show_image.showImage(this.src, this.width, this.height);}}, true);" +
                "}" +
                "}</script>");

        sb.append("</body>");
        sb.append("</html>");
        // Loads the assembled page as UTF-8 HTML with null base and history URLs.
        loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    /**
     * 展示查看大图页面
     */
    class JsImageInterface {
        /**
         * Called from page script; a null or empty path does nothing.
         */
        @JavascriptInterface
        public void showImage(String path, int w, int h) {
            if (!TextUtils.isEmpty(path)) {
                Intent intent = IntentHelper.getImageWebViewIntent(activity);
                // Removes a size suffix such as "!640x480.jpg", so "pic.jpg!640x480.jpg" becomes
                // "pic.jpg".
                String clearPath = path.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", "");
                intent.putExtra("image_url", clearPath);
                // Passes the aspect ratio as a float, for example 300 by 200 gives 1.5; the cast
                // to float means an h of 0 yields Infinity or NaN rather than an exception.
                intent.putExtra("width_height", (float) w / h);
                // Opens the image screen from the host Activity with a zoom-in transition.
                IntentHelper.startActivityAnimZoomIn(activity, intent);
            }
        }
    }
}
