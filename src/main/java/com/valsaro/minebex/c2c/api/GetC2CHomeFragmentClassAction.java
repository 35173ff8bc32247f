/*
 * Action that returns the C2CHomeFragment class object, not an instance; callers decide when to
 * create it.
 */
package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.home.C2CHomeFragment;
import com.valsaro.minebex.core.AbstractAction;

public class GetC2CHomeFragmentClassAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return C2CHomeFragment.class;
    }
}
