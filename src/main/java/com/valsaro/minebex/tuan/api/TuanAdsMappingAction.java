/*
 * Returns the mapping table held in the static field AdsMappingConfig.mappings as this action's
 * result; the action takes no parameters.
 */
package com.valsaro.minebex.tuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.tuan.config.AdsMappingConfig;

public class TuanAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return AdsMappingConfig.mappings;
    }
}
