/*
 * Returns the DiscoveryBuyHomeFragment class object itself, not an instance, and changes no state.
 */
package com.valsaro.minebex.discovery.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.discovery.fragment.DiscoveryBuyHomeFragment;

public class GotoDiscoveryHomeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return DiscoveryBuyHomeFragment.class;
    }
}
