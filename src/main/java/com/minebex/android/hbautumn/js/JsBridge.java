package com.minebex.android.hbautumn.js;

import android.content.Context;

import com.squareup.duktape.Duktape;

/**
 * The app's handler of messages that template scripts post through hybrid.postMessage. It
 * answers by evaluating script in the same runtime.
 */
public interface JsBridge {

    void handleBridgeCall(Context context, String bridge, Duktape duktape);

    void initBridge(Context context);
}
