/*
 * Action that returns the shared C2cUtil.configKeys object itself.
 */
package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.core.AbstractAction;

public class C2CAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return C2cUtil.configKeys;
    }
}
