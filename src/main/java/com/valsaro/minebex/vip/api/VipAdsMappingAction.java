/*
 * Action that returns the shared AdsMappings array by reference, so callers read and change that
 * same instance.
 */
package com.valsaro.minebex.vip.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.vip.util.AdsMappings;

public class VipAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return AdsMappings.mappings;
    }
}
