/*
 * HybridCallback under a bridge name with no added methods; it is the callback type passed to
 * BridgeHybridAction.doAction.
 */
package com.minebex.android.bridge.hbhybrid2;

import com.valsaro.android.hbhybrid.HybridCallback;

public interface BridgeHybridActionCallback extends HybridCallback {
}
