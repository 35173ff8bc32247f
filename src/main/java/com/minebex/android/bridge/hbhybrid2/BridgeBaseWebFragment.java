/*
 * Subclass of BaseWebFragment with no added behavior, giving web fragments on the bridge side a
 * common base type.
 */
package com.minebex.android.bridge.hbhybrid2;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.fragment.BaseWebFragment;

public class BridgeBaseWebFragment extends BaseWebFragment {
    public BridgeBaseWebFragment() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
