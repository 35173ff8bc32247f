/*
 * Holds one public switch, enabled, which starts false and has no logic attached.
 */
package com.valsaro.minebex.order.hotpotui.support;

import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;

public final class OrderListFlags implements CellListConverter {
    public boolean enabled = false;
}
