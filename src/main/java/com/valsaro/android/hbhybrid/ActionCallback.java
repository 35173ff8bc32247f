/*
 * Receives a BridgeResult status together with an untyped result object.
 */
package com.valsaro.android.hbhybrid;

public interface ActionCallback {
    void onResult(BridgeResult bridgeResult, Object object);
}
