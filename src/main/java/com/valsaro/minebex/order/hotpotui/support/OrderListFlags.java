package com.valsaro.minebex.order.hotpotui.support;

import com.valsaro.minebex.hbhotplugui.core.HotPlugMarker;

/**
 * Holds a single switch that is false until a caller sets it.
 */
public final class OrderListFlags implements HotPlugMarker {
    public boolean enabled = false;
}
