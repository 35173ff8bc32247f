/*
 * Hosts help and customer-service web pages in an activity that can stay open in the background.
 * When it is opened without a url and not through one of the two customer-service routes, it loads
 * the configured custom server address. Links that leave the current page open in separate
 * WebViewActivity screens, except pages matched by the configured live800 pattern. Back and home
 * both go through sendSessionToJs, which either finishes or steps back depending on the current
 * address. Finishing is driven by message 1000 on handler: an EmptyHolderC bus event posts it at
 * once, registerShakeListener schedules it with a delay, and onNewIntent cancels it.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.e.EmptyHolderC;
import com.valsaro.minebex.utils.UserNavigator;

import java.util.regex.Pattern;

@Router(bundleName = "Base", login = true, value = { "bb/base/custom_help", "service_help" })
public class PersistWebViewActivity extends WebViewActivity {
    // Static flag that is true from onResume until onPause and can be read without an instance.
    public static boolean isForeground;
    // Static value, reset to this class name on every onResume.
    public static String topActivityName = PersistWebViewActivity.class.getName();

    // Message 1000 is the only one acted on, and it finishes the activity on the main thread.
    // Removing queued 1000 messages therefore cancels a pending finish.
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                finish();
            }
        }
    };

    // Kept so that onDestroy can unregister the same instance from EventBus; it is null once
    // unregistered.
    private FinishEventReceiver eventReceiver;

    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // A null target skips this block, so no default address is applied. The assignment runs
        // before super.onCreate, so url is already set when the base setup runs.
        String target = HBRouter.getString(bundle, "router_target");
        // 如果不是从客服路由进入且没有指定url，则使用默认的客服地址
        if (target != null && !target.equals("bb/base/customer") && !target.equals("customerService")
                && TextUtils.isEmpty(HBRouter.getString(bundle, "url"))) {
            url = ConfigManager.getInstance().getCustomServer();
        }
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        handler.removeMessages(1000);
        // Stays registered for the activity's lifetime. greenrobot EventBus calls
        // onEventMainThread on the main thread whenever an EmptyHolderC is posted.
        eventReceiver = new FinishEventReceiver();
        de.greenrobot.event.EventBus.getDefault().register(eventReceiver);
    }

    /**
     * 重写此方法，不调用super。
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Does not call super. It only cancels the delayed finish that registerShakeListener
        // queued, so the page stays open when the user comes back to it.
        handler.removeMessages(1000);
    }

    final class FinishEventReceiver {
        private PersistWebViewActivity activity = PersistWebViewActivity.this;

        public void onEventMainThread(EmptyHolderC emptyHolderC) {
            // Removing before sending keeps at most one finish message queued. A pending delayed
            // finish becomes an immediate one.
            activity.handler.removeMessages(1000);
            activity.handler.sendEmptyMessage(1000);
        }
    }

    @Override
    protected final boolean handleUrlLoading(WebView view, String url) {
        // The title is set only when the url exactly equals the configured address; an address
        // with extra query text does not match.
        if (TextUtils.equals(url, ConfigManager.getInstance().getCustomServer())) {
            setCenterTitle("客服与帮助");
        }

        // The base class gets the first chance, and if it consumes the url none of the checks
        // below run.
        if (super.handleUrlLoading(view, url)) {
            return true;
        }
        // 有些客服页面会有进入查看大图，目前拦截地址目前只有 下载服务的大图
        try {
            // Uri.getPath can return null for addresses without a path, and endsWith would then
            // throw. The empty catch turns that, or any other failure here, into a fall-through to
            // the next check.
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Example: a link whose path ends in downloadserver opens a separate WebViewActivity
            // for image viewing with share hidden, and this page stays unchanged.
            if (path.endsWith("downloadserver")) {
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", url);
                i.putExtra("hide_share", true);
                i.putExtra("title", "大图浏览");
                UserNavigator.startActivityWithoutAnim(PersistWebViewActivity.this, i);
                return true;
            }
        } catch (Exception e) {
        }
        // 非当前页面且非live800的链接，在新页面中打开
        if (webView != null && !TextUtils.equals(url, webView.getUrl()) && !isLive800Url(url)) {
            // Reached when the url differs from the page shown and does not match the live800
            // pattern; returning true stops this WebView from loading it. Same-page loads and
            // live800 pages return false and load in place.
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra("url", url);
            i.putExtra("hide_share", true);
            UserNavigator.startActivityWithoutAnim(PersistWebViewActivity.this, i);
            return true;
        }
        return false;
    }

    @Override
    protected final void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        // 进入不同的连接loadUrl时，如果是客服，则清除掉history，跳转到其它url会保留history。
        if (TextUtils.equals(url, ConfigManager.getInstance().getCustomServer()) && webView != null) {
            // History before the custom server page is dropped, so goBack from pages reached later
            // can return to it but not beyond it.
            webView.clearHistory();
        }
        // Rebuilds the options menu after each finished load.
        invalidateOptionsMenu();
    }

    protected void registerShakeListener() {
        // Opens HomeActivity on tab 3 and queues the finish message. This activity then stays
        // alive until the delay ends, an EmptyHolderC event arrives, or onNewIntent cancels it.
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("tab", 3);
        startActivity(i);
        handler.sendEmptyMessageDelayed(1000, 600000L);// 延迟10分钟退出。
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops any queued finish so it cannot fire after destruction.
        handler.removeMessages(1000);
        if (eventReceiver != null) {
            de.greenrobot.event.EventBus.getDefault().unregister(eventReceiver);
            eventReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; the whole decision is made in sendSessionToJs.
        sendSessionToJs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button takes the same path as back.
        if (itemId == android.R.id.home) {
            sendSessionToJs();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void sendSessionToJs() {
        // On the configured address, or on any page containing help/myService.html, back closes
        // the screen. A null page url fails both live800 branches, because isLive800Url returns
        // false on empty input, and so also finishes.
        if (webView != null && webView.getUrl() != null && (webView.getUrl().contains(ConfigManager.getInstance().getCustomServer()) || webView.getUrl().contains("help/myService.html"))) {
            finish();
        } else if (webView != null && isLive800Url(webView.getUrl())) {
            String url = webView.getUrl();
            // Only these two fixed consult pages step back through WebView history, finishing once
            // the history is empty. Other live800 pages defer to the inherited handleBackPress.
            if (TextUtils.equals(url, "http://m.mall.example/help/product-consult.html") || TextUtils.equals(url, "http://m.mall.example/help/order-consult.html")) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                handleBackPress();
            }
        } else {
            finish();
        }
    }

    public final void goBackOrFinish() {
        // Delegates entirely to registerShakeListener, so the home tab is shown and this activity
        // does not finish at once.
        registerShakeListener();
    }

    private static boolean isLive800Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String regex = null;
        try {
            // 用配置中的正则匹配live800客服聊天页面
            regex = ConfigManager.getInstance().getLive800CachedReg();
            // Pattern.matches requires the whole url to match, not a substring. A missing or
            // malformed pattern from the config throws and is reported as no match.
            return Pattern.matches(regex, url);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        topActivityName = PersistWebViewActivity.class.getName();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    public final void loadCustomServer() {
        // Does nothing while webView is null.
        if (webView != null)
            webView.loadUrl(ConfigManager.getInstance().getCustomServer());
    }
}
