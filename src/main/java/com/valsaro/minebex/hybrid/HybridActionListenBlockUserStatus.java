/*
 * Blocks or unblocks a chat user at a page's request. The "toggle" flag chooses between adding the
 * "uid" to the local contact store and removing it. After the store changes, the IM service's
 * shield listener, if one is set, is told of the change. In both branches a ChatStateChangedEvent
 * is then posted on the default EventBus.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.message.im.ImContactStore;
import com.valsaro.minebex.message.im.event.ChatStateChangedEvent;
import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.im.websupport.IMServiceManager;
import com.valsaro.minebex.utils.HybridActionLogger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 监听页面屏蔽
 */
public class HybridActionListenBlockUserStatus implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback hybridCallback) {
        HybridActionLogger.logDeprecatedCall(this, params);
        // optBoolean gives false when "toggle" is absent or not a boolean, so a missing flag
        // unblocks. A missing "uid" becomes an empty string.
        boolean isShield = params.optBoolean("toggle");
        String uid = params.optString("uid");

        if (isShield) {
            //屏蔽用户
            ImContactStore.addShield(context, new IMShieldUser(uid));
            IMServiceManager manager = IMServiceManager.getInstance();
            IMShieldUser user = new IMShieldUser(uid);
            // The listener is optional; with none registered, only the store changes.
            if (manager.shieldListener != null) {
                manager.shieldListener.onShield(user);
            }

        } else {
            //解屏蔽用户
            ImContactStore.removeShield(context, new IMShieldUser(uid));
            IMServiceManager manager = IMServiceManager.getInstance();
            IMShieldUser user = new IMShieldUser(uid);
            if (manager.shieldListener != null) {
                manager.shieldListener.onUnshield(user);
            }
        }

        // Posted after either branch, so subscribers hear of blocks and unblocks alike.
        EventBus.getDefault().post(new ChatStateChangedEvent(1));
    }
}
