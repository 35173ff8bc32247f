/*
 * Subclass of FrameFragment with no added behavior, giving frame fragments on the bridge side
 * their own base type.
 */
package com.minebex.android.bridge.frame;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.FrameFragment;

public class BridgeFrameFragment extends FrameFragment {
    public BridgeFrameFragment() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
