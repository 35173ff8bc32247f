/*
 * Posts a new LiveBuyHelper on the default EventBus, so subscribers to that event type act on it;
 * the callback is never answered.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.live.liveshow.data.LiveBuyHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionHideLiveComment implements HybridAction {
    @Override
    public void doAction(JSONObject json, WebView view, Context context, HybridCallback callback) {
        EventBus.getDefault().post(new LiveBuyHelper());
    }
}
