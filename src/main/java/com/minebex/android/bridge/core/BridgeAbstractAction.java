/*
 * Extends AbstractAction with the same payload type P and adds no behavior, giving bridge code its
 * own base action type.
 */
package com.minebex.android.bridge.core;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.core.AbstractAction;

public class BridgeAbstractAction<P> extends AbstractAction<P> {
    public BridgeAbstractAction() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
