/*
 * Starts or confirms the IM connection for a page through the shared IMServiceManager singleton.
 * The page's callback is stored under "connect" so the manager can deliver the connection state
 * later. One of three paths then runs, depending on whether the service is connected, bound, or
 * absent. If the host is a HybridHost, this action is added as its close listener, so IM is
 * disconnected when the activity closes.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.message.im.websupport.IMServiceManager;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.Logger;

import org.json.JSONObject;

public class HybridActionConnectIM implements HybridAction, HybridCallback2.CloseCallback {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, params);
        IMServiceManager imServiceManager = IMServiceManager.getInstance();
        // The callback is registered before any path runs so that notifyConnectState can reach it,
        // including in the already-connected branch that reports immediately.
        imServiceManager.callbacks.put("connect", callback);
        if (imServiceManager.imService != null && imServiceManager.imService.isConnected()) {
            // service is already connected, report the state right away
            imServiceManager.notifyConnectState(1);
        } else {
            try {
                if (imServiceManager.imService != null && imServiceManager.imService.bound) {
                    // service is bound, log in again with the stored token
                    imServiceManager.imService.loginWithStoredToken();
                } else {
                    // otherwise start to bind the service
                    context.bindService(new Intent(context, IMService.class), imServiceManager.serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                // A failure in either path is only printed. The stored callback then receives
                // nothing from this call.
                e.printStackTrace();
            }
        }
        Logger.info("IM_ServiceManager", "start connecting ...");
        if (context instanceof HybridHost) {
            ((HybridHost) context).addListener(this);
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        // Closing the host activity disconnects IM through the same singleton that the connect
        // path used.
        IMServiceManager.getInstance().disconnect(activity);
        return true;
    }
}
