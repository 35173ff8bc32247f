/*
 * Handles a hybrid web-page request to open the live-show chat input. It reads the placeholder
 * text and the max and min length limits from the request JSON, then posts them with the callback
 * as a LiveItemEntry event on the default EventBus.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.live.liveshow.data.LiveItemEntry;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Description：聊天输入事件
 */
public class HybridActionShowLiveComment implements HybridAction {

    public HybridActionShowLiveComment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void doAction(JSONObject data, WebView shareWebview, Context context, HybridCallback callback) {
        // A missing key gives an empty placeholder from optString and a limit of 0 from optInt.
        String placeHolder = data.optString("placeholder");
        int limit = data.optInt("max");
        int minLimit = data.optInt("min");
        // The callback goes inside the event, so the subscriber that handles it answers the page;
        // this method never calls it.
        EventBus.getDefault().post(new LiveItemEntry(placeHolder,limit,minLimit,callback));
    }
}
