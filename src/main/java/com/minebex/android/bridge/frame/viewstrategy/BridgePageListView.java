/*
 * ListViewStrategy that also implements the BridgeViewTemple marker, so bridge code can handle it
 * as a bridge view strategy.
 */
package com.minebex.android.bridge.frame.viewstrategy;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;

public abstract class BridgePageListView<D, M> extends ListViewStrategy<D, M> implements BridgeViewTemple {
    public BridgePageListView() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
