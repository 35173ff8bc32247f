package com.valsaro.minebex.discovery.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.discovery.ids.DiscoveryIds;

/**
 * Returns DiscoveryIds.idNames as it is, takes no argument and changes no state.
 */
public class DiscoveryAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return DiscoveryIds.idNames;
    }
}
