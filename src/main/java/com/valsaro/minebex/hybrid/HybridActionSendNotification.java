/*
 * Relays a named notification from the web page to native code over EventBus, after answering the
 * page with no error and no data. Three names are posted as plain strings, one of them also
 * refreshing VIP info; "kPayRefreshPage" and "kCartRefreshPage" are wrapped in an OrderHolder;
 * every other name posts the whole arguments in a JsonHolder, and two captain names then also
 * refresh VIP info.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.pay.order.OrderHolder;
import com.valsaro.minebex.vipinfo.VipInfoManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * hybrid.callNative({name:"sendNotification", args:{"name":"xxx","data":{}}, callback: function(err, data){
 * }});
 */
public class HybridActionSendNotification implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // The answer comes before any dispatch, so nothing below can change what the page
        // receives.
        hybridCallback.actionDidFinish(null, null);

        if (TextUtils.equals(jsonObject.optString("name"), "BDUserOcrTriggleUpdateNotification")) {
            EventBus.getDefault().post("BDUserOcrTriggleUpdateNotification");
            return;
        }

        if (TextUtils.equals(jsonObject.optString("name"), "BBVipHomeTriggleFetchData")) {
            EventBus.getDefault().post("BBVipHomeTriggleFetchData");
            return;
        }

        if (TextUtils.equals(jsonObject.optString("name"), "BBVipInfoTriggleFetchData")) {
            VipInfoManager.getInstance().refreshVipInfo(1);
            EventBus.getDefault().post("BBVipInfoTriggleFetchData");
            return;
        }

        String name = jsonObject.optString("name");
        if (TextUtils.equals(name, "kPayRefreshPage") || TextUtils.equals(name, "kCartRefreshPage")) {
            OrderHolder hodler = new OrderHolder(name);
            EventBus.getDefault().post(hodler);
            return;
        }

        // A missing name reads as an empty string and also ends here, posting the arguments as
        // they are.
        JsonHolder holder = new JsonHolder(jsonObject);
        EventBus.getDefault().post(holder);
        if (TextUtils.equals(jsonObject.optString("name"), "BBBecomeCaptainNotification") || TextUtils.equals(jsonObject.optString("name"), "BBBecomeExperiencedCaptainNotification")) {
            VipInfoManager.getInstance().refreshVipInfo(1);
        }
    }
}
