/*
 * Keeps a HotSpotHolder reference for a HotSpotView click listener and declares no methods of its
 * own.
 */
package com.valsaro.minebex.store.home.holder;

import com.valsaro.minebex.store.home.view.HotSpotView;

public final class HotSpotHolder$1 implements HotSpotView.HotSpotClickListener {
    private HotSpotHolder holder;

    public HotSpotHolder$1(HotSpotHolder holder) {
        this.holder = holder;
    }
}
