/*
 * EmptyLoadingStrategy bound to the FrameHost given to the constructor. It adds no behavior,
 * giving the bridge its own empty-list loading type.
 */
package com.minebex.android.bridge.frame.loadstrategy;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.FrameHost;
import com.valsaro.minebex.frame.loading.EmptyLoadingStrategy;

public class BridgeListEmptyView extends EmptyLoadingStrategy {
    public BridgeListEmptyView(FrameHost frameHost) {
        super(frameHost);
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
