package com.minebex.android.hbautumn.js;

import android.content.Context;

import com.squareup.duktape.Duktape;

import java.lang.ref.WeakReference;

/**
 * The "hybrid" object of each script runtime. Messages posted by scripts go to the JsBridge the
 * app set through AutumnInitializer; without one they are dropped.
 */
public final class JsBridgeImpl implements com.valsaro.minebex.hbautumn.js.JsBridge {

    private static JsBridge process;
    private static boolean processReady;

    private final WeakReference<Context> contextRef;
    private final Duktape duktape;

    JsBridgeImpl(Context context, Duktape duktape) {
        this.contextRef = new WeakReference<>(context);
        this.duktape = duktape;
    }

    public static void setJsBridgeProcess(JsBridge jsBridge) {
        process = jsBridge;
        processReady = false;
    }

    @Override
    public void postMessage(String action) {
        Context context = contextRef.get();
        JsBridge bridge = process;
        if (context == null || bridge == null) {
            return;
        }
        // The handler registers its action packages once, before its first call.
        synchronized (JsBridgeImpl.class) {
            if (!processReady) {
                bridge.initBridge(context.getApplicationContext());
                processReady = true;
            }
        }
        bridge.handleBridgeCall(context, action, duktape);
    }
}
