/*
 * Subclass of BaseFragment with no added behavior, giving fragments on the bridge side a common
 * base type.
 */
package com.minebex.android.bridge.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.fragment.BaseFragment;

public class BridgeBaseFragment extends BaseFragment {
    public BridgeBaseFragment() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
