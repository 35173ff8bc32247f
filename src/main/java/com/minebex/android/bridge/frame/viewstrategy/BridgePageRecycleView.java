/*
 * RecyclerViewStrategy that also implements the BridgeViewTemple marker, so bridge code can handle
 * it as a bridge view strategy.
 */
package com.minebex.android.bridge.frame.viewstrategy;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;

public abstract class BridgePageRecycleView<D, M> extends RecyclerViewStrategy<D, M> implements BridgeViewTemple {
    public BridgePageRecycleView() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
