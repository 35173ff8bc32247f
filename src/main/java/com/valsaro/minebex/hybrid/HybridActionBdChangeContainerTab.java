package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.e.LevelHolder;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionBdChangeContainerTab implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        int tab = args.optInt("switch_tab");
        EventBus.getDefault().post(new LevelHolder(tab));
        callback.actionDidFinish(null, null);
    }
}
