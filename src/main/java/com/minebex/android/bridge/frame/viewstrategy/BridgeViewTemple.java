/*
 * Marker interface that adds nothing to ViewStrategy; the bridge view strategies implement it as a
 * shared type.
 */
package com.minebex.android.bridge.frame.viewstrategy;

import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

public interface BridgeViewTemple extends ViewStrategy {
}
