/*
 * Subclass of GridSpacingItemDecoration whose constructor forwards spanCount and includeEdge
 * unchanged.
 */
package com.minebex.android.bridge.views;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;

public class BridgeGridSpacingItemDecoration extends GridSpacingItemDecoration {
    public BridgeGridSpacingItemDecoration(int spanCount, boolean includeEdge) {
        super(spanCount, includeEdge);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
