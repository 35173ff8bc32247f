/*
 * Customer service web page that works out its URL from the intent extras before the parent's
 * onCreate runs. When opened from an order detail, it builds a URL with the order id from the
 * configured custom server and rewrites the extras. Otherwise, if no url extra is given, it builds
 * one from the item id and type. It finishes when a CountHolder event arrives for a different or
 * zero item id. It clears the delayed message 1000 and its EventBus registration on destroy.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.e.CountHolder;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

@Router(value = {"bb/base/customer", "customerService"}, bundleName = "Base", login = true)
public class PersistProductWebViewActivity extends PersistWebViewActivity {
    private int iid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All of this runs before super.onCreate, so this.url and the modified extras are in place
        // when the parent's onCreate runs.
        Bundle bundle = getIntent().getExtras();
        iid = HBRouter.getInt(bundle, "iid", 0);
        // 订单详情进入咨询
        String source = HBRouter.getString(bundle, "source");
        if (TextUtils.equals("order_detail", source)) {
            String server = ConfigManager.getInstance().getCustomServer();
            if (!TextUtils.isEmpty(server)) {
                // For example, oid "123" gives server + "?sourceid=order_detail&oid=123".
                String url = server + "?sourceid=order_detail&oid=" + bundle.getString("oid");
                bundle.putString("url", url);
                bundle.putString("title", "客服与帮助");
                bundle.putBoolean("display_share", false);
                this.url = url;
            } else {
                ToastUtils.showShortToast("系统服务异常，请稍后再试");
                // finish does not stop this method. The checks below and super.onCreate still run,
                // and with no url extra the fallback URL is built.
                this.finish();
            }
        }
        if (TextUtils.isEmpty(HBRouter.getString(bundle, "url"))) {
            String type = HBRouter.getString(bundle, "type");
            // Used whenever no url extra is present. For example, iid 5 and type "a" give server +
            // "?iid=5&type=a".
            String url = ConfigManager.getInstance().getCustomServer() + "?iid=" + iid + "&type=" + type;
            this.url = url;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void registerShakeListener() {
        // Instead of registering a listener, this posts message 1000 after 600000 ms (ten minutes)
        // and moves the task to the background.
        handler.sendEmptyMessageDelayed(1000, 600000);
        moveTaskToBack(false);
    }

    @Override
    protected void sendSessionToJs() {
        // 关闭会话
        if (this.webView != null
                && this.webView.getUrl() != null && (this.webView.getUrl().contains(ConfigManager.getInstance().getCustomServer()) || this.webView.getUrl().contains("help/myService.html"))) {
            this.finish();
        } else {
            this.goBackOrExit();
        }
    }

    public void onEventMainThread(CountHolder holder) {
        // 如果是在此对话页面收到此增量通知，则不finish
        if (iid != holder.count || iid == 0) {
            handler.removeMessages(1000);
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending message 1000 so it is not delivered after destroy.
        handler.removeMessages(1000);
        if (EventBus.getDefault().isRegistered(PersistProductWebViewActivity.this)) {
            EventBus.getDefault().unregister(PersistProductWebViewActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this class as the top activity and marks it as in the foreground each time it
        // resumes.
        topActivityName = PersistProductWebViewActivity.class.getName();
        isForeground = true;
    }
}
