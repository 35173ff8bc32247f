package com.minebex.android.bridge.frame.viewstrategy;

import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.viewstrategy.ListPageStrategy;

/**
 * Paged list strategy whose model type M must be a BridgeListModel of D.
 */
public abstract class BridgePullListView<D, M extends BridgeListModel<D>> extends ListPageStrategy<D, M> implements BridgeViewTemple {
    public BridgePullListView() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
