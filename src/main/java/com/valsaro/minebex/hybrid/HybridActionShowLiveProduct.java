/*
 * Turns a hybrid web-page request to show live-show products into an EventBus event and leaves the
 * display to whatever subscribes.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.live.liveshow.data.LiveUserHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Description：显示宝贝事件
 */
public class HybridActionShowLiveProduct implements HybridAction {

    public HybridActionShowLiveProduct() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void doAction(JSONObject data, WebView shareWebview, Context context, HybridCallback callback) {
        // Nothing is read from data, and the callback is not passed on, so this action sends the
        // page no reply.
        EventBus.getDefault().post(new LiveUserHelper());
    }
}
